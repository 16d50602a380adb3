/*
 * Declares one method that takes a DvrFragment and fills its injected fields.
 */
package com.altavan.telescope.ui.fragment.image.remote;

public interface DvrFragment_GeneratedInjector {
  void injectDvrFragment(DvrFragment dvrFragment);
}
