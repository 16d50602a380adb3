/*
 * Fills WifiFragment's okHttpClient field with an OkHttpClient from a provider. The constructor or
 * create keeps the provider, and injectMembers resolves it once per call. It writes the field
 * through the static injectOkHttpClient, so that field must stay reachable from this package.
 */
package com.altavan.telescope.ui.fragment.wifi;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WifiFragment_MembersInjector implements MembersInjector<WifiFragment> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public WifiFragment_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<WifiFragment> create(Provider<OkHttpClient> okHttpClientProvider) {
    return new WifiFragment_MembersInjector(okHttpClientProvider);
  }

  @Override
  public void injectMembers(WifiFragment instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectOkHttpClient(WifiFragment instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
