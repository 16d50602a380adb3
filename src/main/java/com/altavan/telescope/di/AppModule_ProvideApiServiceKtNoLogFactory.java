/*
 * Supplies the ApiServiceKt built by AppModule.INSTANCE.provideApiServiceKtNoLog. Each get() asks
 * the Retrofit provider for an instance and passes it through, so the Retrofit used depends on the
 * provider given to create.
 */
package com.altavan.telescope.di;

import com.altavan.telescope.http.ApiServiceKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideApiServiceKtNoLogFactory implements Factory<ApiServiceKt> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiServiceKtNoLogFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiServiceKt get() {
    return provideApiServiceKtNoLog(retrofitProvider.get());
  }

  public static AppModule_ProvideApiServiceKtNoLogFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiServiceKtNoLogFactory(retrofitProvider);
  }

  /**
   * Throws instead of returning null when the module method yields null.
   */
  public static ApiServiceKt provideApiServiceKtNoLog(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiServiceKtNoLog(retrofit));
  }
}
