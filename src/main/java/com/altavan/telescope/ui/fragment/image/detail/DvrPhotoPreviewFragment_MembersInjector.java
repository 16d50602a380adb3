/*
 * Fills the apiService field of a DvrPhotoPreviewFragment. injectMembers asks the provider once
 * per call and passes the result to injectApiService, which writes the field directly. Because of
 * that, the field has to stay non-private and package-visible.
 */
package com.altavan.telescope.ui.fragment.image.detail;

import com.altavan.telescope.http.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DvrPhotoPreviewFragment_MembersInjector implements MembersInjector<DvrPhotoPreviewFragment> {
  private final Provider<ApiService> apiServiceProvider;

  public DvrPhotoPreviewFragment_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DvrPhotoPreviewFragment> create(
      Provider<ApiService> apiServiceProvider) {
    return new DvrPhotoPreviewFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DvrPhotoPreviewFragment instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(DvrPhotoPreviewFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
