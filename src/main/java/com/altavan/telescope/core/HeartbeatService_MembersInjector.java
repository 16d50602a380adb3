/*
 * Sets the injected OkHttpClient on a HeartbeatService. The constructor and create store a
 * Provider; injectMembers asks it for a client on each call and hands that client to the static
 * injectOkHttpClient, which writes the package-visible field directly.
 */
package com.altavan.telescope.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HeartbeatService_MembersInjector implements MembersInjector<HeartbeatService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public HeartbeatService_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<HeartbeatService> create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new HeartbeatService_MembersInjector(okHttpClientProvider);
  }

  @Override
  public void injectMembers(HeartbeatService instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * Needs no provider, so a caller that already holds a client can set the field itself.
   */
  public static void injectOkHttpClient(HeartbeatService instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
