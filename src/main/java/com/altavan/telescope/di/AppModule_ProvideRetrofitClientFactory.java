/*
 * Supplies Retrofit instances from AppModule.provideRetrofitClient. SingletonCImpl feeds it the
 * client provider built with HeadInterceptor and wraps the result in DoubleCheck, so the
 * ApiService and ApiServiceKt built from it share one Retrofit.
 */
package com.altavan.telescope.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit with the Gson converter from whatever OkHttpClient the provider supplies.
 */
public final class AppModule_ProvideRetrofitClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideRetrofitClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Reads the client on each get(), so repeated calls share a client only when that provider
    // caches.
    return provideRetrofitClient(okHttpClientProvider.get());
  }

  public static AppModule_ProvideRetrofitClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideRetrofitClientFactory(okHttpClientProvider);
  }

  public static Retrofit provideRetrofitClient(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofitClient(okHttpClient));
  }
}
