/*
 * Registers SettingVM with Hilt's view model lookup. BindsModule puts the view model into a map of
 * ViewModel keyed by its full class name, and KeyModule adds that same name to a set of strings.
 * The two strings are identical, which ties the set entry to the map entry.
 */
package com.altavan.telescope.ui.fragment.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingVM_HiltModules {
  private SettingVM_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.altavan.telescope.ui.fragment.setting.SettingVM")
    public abstract ViewModel binds(SettingVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.altavan.telescope.ui.fragment.setting.SettingVM";
    }
  }
}
