/*
 * Registers DeviceViewModel with Hilt's view-model lookup. BindsModule puts the instance into a
 * map keyed by the class's full name, and KeyModule adds that same name to a set of keys.
 */
package com.altavan.telescope.ui.fragment.device;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DeviceViewModel_HiltModules {
  private DeviceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.altavan.telescope.ui.fragment.device.DeviceViewModel")
    public abstract ViewModel binds(DeviceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey above exactly, so the set entry and the map key refer to the same
      // view model.
      return "com.altavan.telescope.ui.fragment.device.DeviceViewModel";
    }
  }
}
