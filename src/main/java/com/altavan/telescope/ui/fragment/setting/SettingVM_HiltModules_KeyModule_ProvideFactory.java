/*
 * Supplies SettingVM's class name string as a Dagger factory. create always returns the single
 * instance held in InstanceHolder. Both get and the static provide go through KeyModule.provide,
 * and Preconditions throws if that returned null.
 */
package com.altavan.telescope.ui.fragment.setting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SettingVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SettingVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SettingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
