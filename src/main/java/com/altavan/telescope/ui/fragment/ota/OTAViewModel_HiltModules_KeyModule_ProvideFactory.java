/*
 * Supplies KeyModule's class name string as a Dagger factory. create returns one shared instance,
 * held in InstanceHolder and made when that holder class first loads. Both get and the static
 * provide call KeyModule.provide, and Preconditions throws if that ever returned null.
 */
package com.altavan.telescope.ui.fragment.ota;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OTAViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OTAViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OTAViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final OTAViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OTAViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
