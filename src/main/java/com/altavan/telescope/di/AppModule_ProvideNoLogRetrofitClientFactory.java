/*
 * Supplies a Retrofit from AppModule.INSTANCE.provideNoLogRetrofitClient. It sits between an
 * OkHttpClient provider and whatever needs Retrofit, and on every get() it pulls a client from the
 * provider held since construction.
 */
package com.altavan.telescope.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideNoLogRetrofitClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideNoLogRetrofitClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideNoLogRetrofitClient(okHttpClientProvider.get());
  }

  public static AppModule_ProvideNoLogRetrofitClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideNoLogRetrofitClientFactory(okHttpClientProvider);
  }

  /**
   * A null from the module method becomes an exception here rather than being passed on to
   * whatever depends on Retrofit.
   */
  public static Retrofit provideNoLogRetrofitClient(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNoLogRetrofitClient(okHttpClient));
  }
}
