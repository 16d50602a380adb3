/*
 * Builds OTAViewModel instances for Dagger. get pulls an ApiServiceKt from the stored provider on
 * every call and passes it to newInstance, so each get returns a new view model. newInstance on
 * its own builds one from a service that is already resolved.
 */
package com.altavan.telescope.ui.fragment.ota;

import com.altavan.telescope.http.ApiServiceKt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTAViewModel_Factory implements Factory<OTAViewModel> {
  private final Provider<ApiServiceKt> apiServiceKtProvider;

  public OTAViewModel_Factory(Provider<ApiServiceKt> apiServiceKtProvider) {
    this.apiServiceKtProvider = apiServiceKtProvider;
  }

  @Override
  public OTAViewModel get() {
    return newInstance(apiServiceKtProvider.get());
  }

  public static OTAViewModel_Factory create(Provider<ApiServiceKt> apiServiceKtProvider) {
    return new OTAViewModel_Factory(apiServiceKtProvider);
  }

  public static OTAViewModel newInstance(ApiServiceKt apiServiceKt) {
    return new OTAViewModel(apiServiceKt);
  }
}
