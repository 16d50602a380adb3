/*
 * Declares the one method that fills a DvrPhotoPreviewFragment's dependencies.
 */
package com.altavan.telescope.ui.fragment.image.detail;

public interface DvrPhotoPreviewFragment_GeneratedInjector {
  void injectDvrPhotoPreviewFragment(DvrPhotoPreviewFragment dvrPhotoPreviewFragment);
}
