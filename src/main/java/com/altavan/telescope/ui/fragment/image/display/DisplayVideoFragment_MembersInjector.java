package com.altavan.telescope.ui.fragment.image.display;

import com.altavan.telescope.http.ApiService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DisplayVideoFragment_MembersInjector implements MembersInjector<DisplayVideoFragment> {
  private final Provider<ApiService> apiServiceProvider;

  public DisplayVideoFragment_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DisplayVideoFragment> create(
      Provider<ApiService> apiServiceProvider) {
    return new DisplayVideoFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DisplayVideoFragment instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  @InjectedFieldSignature("com.altavan.telescope.ui.fragment.image.display.DisplayVideoFragment.apiService")
  public static void injectApiService(DisplayVideoFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
