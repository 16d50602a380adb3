/*
 * Fills the sharedPreferences field of an existing DeviceFragment. injectMembers pulls a
 * SharedPreferences from its provider on each call and assigns it through the static
 * injectSharedPreferences, which callers can also use directly.
 */
package com.altavan.telescope.ui.fragment.device;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceFragment_MembersInjector implements MembersInjector<DeviceFragment> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DeviceFragment_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DeviceFragment> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DeviceFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DeviceFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package, and every injection
   * overwrites it.
   */
  public static void injectSharedPreferences(DeviceFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
