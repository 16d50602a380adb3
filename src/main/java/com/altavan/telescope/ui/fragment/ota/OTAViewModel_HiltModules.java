/*
 * Registers OTAViewModel with Hilt's view model lookup. BindsModule puts the view model into a map
 * of ViewModel keyed by its full class name, and KeyModule adds the same name to a set of strings.
 * The two strings are identical, which ties the set entry to the map entry.
 */
package com.altavan.telescope.ui.fragment.ota;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OTAViewModel_HiltModules {
  private OTAViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.altavan.telescope.ui.fragment.ota.OTAViewModel")
    public abstract ViewModel binds(OTAViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.altavan.telescope.ui.fragment.ota.OTAViewModel";
    }
  }
}
