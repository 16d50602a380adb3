/*
 * Supplies an OkHttpClient from AppModule.INSTANCE.provideNoLogOkhttpClient, which takes no
 * inputs. The factory therefore holds no state, and create always returns one shared instance.
 */
package com.altavan.telescope.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideNoLogOkhttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideNoLogOkhttpClient();
  }

  public static AppModule_ProvideNoLogOkhttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideNoLogOkhttpClient() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNoLogOkhttpClient());
  }

  /**
   * The holder class delays building the shared factory until create first touches it, and class
   * initialization makes that first build thread safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideNoLogOkhttpClientFactory INSTANCE = new AppModule_ProvideNoLogOkhttpClientFactory();
  }
}
