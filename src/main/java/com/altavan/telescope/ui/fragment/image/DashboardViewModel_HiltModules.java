/*
 * Registers DashboardViewModel with the injection graph. BindsModule puts it into a string-keyed
 * ViewModel map under its fully qualified class name. KeyModule adds that same name to a string
 * set. The two strings have to stay identical so that the set entry and the map key point to the
 * same view model.
 */
package com.altavan.telescope.ui.fragment.image;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class name as a literal, so renaming or moving DashboardViewModel means
     * updating this string and the one in provide().
     */
    @Binds
    @IntoMap
    @StringKey("com.altavan.telescope.ui.fragment.image.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.altavan.telescope.ui.fragment.image.DashboardViewModel";
    }
  }
}
