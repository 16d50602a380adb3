/*
 * Supplies an OkHttpClient built by AppModule.INSTANCE.provideOkhttpClient from a HeadInterceptor.
 * Each get() first obtains the interceptor from its provider, which HeadInterceptor_Factory can
 * fill by creating a new interceptor per call.
 */
package com.altavan.telescope.di;

import com.altavan.telescope.http.interceptor.HeadInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HeadInterceptor> headInterceptorProvider;

  public AppModule_ProvideOkhttpClientFactory(Provider<HeadInterceptor> headInterceptorProvider) {
    this.headInterceptorProvider = headInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkhttpClient(headInterceptorProvider.get());
  }

  public static AppModule_ProvideOkhttpClientFactory create(
      Provider<HeadInterceptor> headInterceptorProvider) {
    return new AppModule_ProvideOkhttpClientFactory(headInterceptorProvider);
  }

  /**
   * Takes the interceptor directly, so code outside Dagger can also build the client. Throws if
   * the module returns null.
   */
  public static OkHttpClient provideOkhttpClient(HeadInterceptor headInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkhttpClient(headInterceptor));
  }
}
