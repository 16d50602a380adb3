/*
 * Supplies SharedPreferences from AppModule.INSTANCE.provideSP, which takes no arguments. Because
 * of that, one stateless factory is shared through the lazy InstanceHolder.
 */
package com.altavan.telescope.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSPFactory implements Factory<SharedPreferences> {
  @Override
  public SharedPreferences get() {
    return provideSP();
  }

  public static AppModule_ProvideSPFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws rather than return a null SharedPreferences from the module.
   */
  public static SharedPreferences provideSP() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSP());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideSPFactory INSTANCE = new AppModule_ProvideSPFactory();
  }
}
