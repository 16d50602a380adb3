/*
 * Fills OTAFragment's sp field with a SharedPreferences taken from a provider. injectMembers calls
 * get on the provider each time it runs and writes the result through the static injectSp. Whether
 * fragments end up sharing one instance depends on how that provider is bound.
 */
package com.altavan.telescope.ui.fragment.ota;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTAFragment_MembersInjector implements MembersInjector<OTAFragment> {
  private final Provider<SharedPreferences> spProvider;

  public OTAFragment_MembersInjector(Provider<SharedPreferences> spProvider) {
    this.spProvider = spProvider;
  }

  public static MembersInjector<OTAFragment> create(Provider<SharedPreferences> spProvider) {
    return new OTAFragment_MembersInjector(spProvider);
  }

  @Override
  public void injectMembers(OTAFragment instance) {
    injectSp(instance, spProvider.get());
  }

  public static void injectSp(OTAFragment instance, SharedPreferences sp) {
    instance.sp = sp;
  }
}
