/*
 * Declares one method that takes an OTAFragment and fills its injected fields.
 */
package com.altavan.telescope.ui.fragment.ota;

public interface OTAFragment_GeneratedInjector {
  void injectOTAFragment(OTAFragment oTAFragment);
}
