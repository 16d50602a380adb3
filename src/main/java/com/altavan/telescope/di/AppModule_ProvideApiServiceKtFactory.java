/*
 * Supplies an ApiServiceKt to Dagger. Each get() asks the injected provider for a Retrofit and
 * hands it to AppModule.INSTANCE.provideApiServiceKt.
 */
package com.altavan.telescope.di;

import com.altavan.telescope.http.ApiServiceKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideApiServiceKtFactory implements Factory<ApiServiceKt> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiServiceKtFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiServiceKt get() {
    return provideApiServiceKt(retrofitProvider.get());
  }

  public static AppModule_ProvideApiServiceKtFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiServiceKtFactory(retrofitProvider);
  }

  /**
   * Static path that callers can use without a factory instance. checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static ApiServiceKt provideApiServiceKt(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiServiceKt(retrofit));
  }
}
