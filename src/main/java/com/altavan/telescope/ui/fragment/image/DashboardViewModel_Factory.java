/*
 * Builds DashboardViewModel instances for dependency injection. Each get() call asks both
 * providers for an ApiService and an ApiServiceKt and passes them to newInstance. create() only
 * wraps the two providers, while newInstance() builds the view model straight from ready values.
 */
package com.altavan.telescope.ui.fragment.image;

import com.altavan.telescope.http.ApiService;
import com.altavan.telescope.http.ApiServiceKt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ApiServiceKt> apiServiceKtProvider;

  public DashboardViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<ApiServiceKt> apiServiceKtProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.apiServiceKtProvider = apiServiceKtProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call asks both providers again, so how many service instances exist depends on how the
    // providers are scoped.
    return newInstance(apiServiceProvider.get(), apiServiceKtProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<ApiServiceKt> apiServiceKtProvider) {
    return new DashboardViewModel_Factory(apiServiceProvider, apiServiceKtProvider);
  }

  public static DashboardViewModel newInstance(ApiService apiService, ApiServiceKt apiServiceKt) {
    return new DashboardViewModel(apiService, apiServiceKt);
  }
}
