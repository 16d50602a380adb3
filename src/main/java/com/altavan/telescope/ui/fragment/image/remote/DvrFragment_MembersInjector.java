/*
 * Fills DvrFragment's apiServiceKt field from a Dagger provider. The constructor or create keeps
 * the provider, and injectMembers asks it for an instance on every call. It then hands that
 * instance to the static injectApiServiceKt, which callers can also use directly with an instance
 * they already have.
 */
package com.altavan.telescope.ui.fragment.image.remote;

import com.altavan.telescope.http.ApiServiceKt;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DvrFragment_MembersInjector implements MembersInjector<DvrFragment> {
  private final Provider<ApiServiceKt> apiServiceKtProvider;

  public DvrFragment_MembersInjector(Provider<ApiServiceKt> apiServiceKtProvider) {
    this.apiServiceKtProvider = apiServiceKtProvider;
  }

  public static MembersInjector<DvrFragment> create(Provider<ApiServiceKt> apiServiceKtProvider) {
    return new DvrFragment_MembersInjector(apiServiceKtProvider);
  }

  @Override
  public void injectMembers(DvrFragment instance) {
    injectApiServiceKt(instance, apiServiceKtProvider.get());
  }

  public static void injectApiServiceKt(DvrFragment instance, ApiServiceKt apiServiceKt) {
    instance.apiServiceKt = apiServiceKt;
  }
}
