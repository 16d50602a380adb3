/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which
 * DisplayVideoFragment receives its @Inject field apiService.
 */
package com.altavan.telescope.ui.fragment.image.display;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DisplayVideoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DisplayVideoFragment_GeneratedInjector {
  void injectDisplayVideoFragment(DisplayVideoFragment displayVideoFragment);
}
