/*
 * Builds SettingVM instances for Dagger from two providers. On every call, get asks the
 * ApiServiceKt provider and then the Gson provider for an instance, and passes both to
 * newInstance, which calls the constructor. create only wraps the providers and resolves nothing
 * until get runs.
 */
package com.altavan.telescope.ui.fragment.setting;

import com.google.gson.Gson;
import com.altavan.telescope.http.ApiServiceKt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingVM_Factory implements Factory<SettingVM> {
  private final Provider<ApiServiceKt> apiProvider;

  private final Provider<Gson> gsonProvider;

  public SettingVM_Factory(Provider<ApiServiceKt> apiProvider, Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingVM get() {
    return newInstance(apiProvider.get(), gsonProvider.get());
  }

  public static SettingVM_Factory create(Provider<ApiServiceKt> apiProvider,
      Provider<Gson> gsonProvider) {
    return new SettingVM_Factory(apiProvider, gsonProvider);
  }

  public static SettingVM newInstance(ApiServiceKt api, Gson gson) {
    return new SettingVM(api, gson);
  }
}
