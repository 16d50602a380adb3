/*
 * Builds DeviceViewModel objects for Dagger. Each get() fetches an ApiService from its provider
 * and passes it to the DeviceViewModel constructor, so every call yields a new view model.
 */
package com.altavan.telescope.ui.fragment.device;

import com.altavan.telescope.http.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceViewModel_Factory implements Factory<DeviceViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public DeviceViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DeviceViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static DeviceViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new DeviceViewModel_Factory(apiServiceProvider);
  }

  /**
   * Lets callers construct the view model with an ApiService they already hold.
   */
  public static DeviceViewModel newInstance(ApiService apiService) {
    return new DeviceViewModel(apiService);
  }
}
