/*
 * Sets MainActivity's two injected fields by direct assignment. ActivityCImpl.injectMainActivity
 * calls the static inject methods with instances it already got from SingletonCImpl. injectMembers
 * and create serve callers that hold providers instead.
 */
package com.altavan.telescope;

import android.content.SharedPreferences;

import com.altavan.telescope.http.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainActivity.apiService and sharedPreferences, in that order, from their providers.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MainActivity_MembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A static alternative to the constructor that does nothing beyond the allocation.
   */
  public static MembersInjector<MainActivity> create(Provider<ApiService> apiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MainActivity_MembersInjector(apiServiceProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The providers are read only when injectMembers runs, not in the constructor, so whatever
    // they return at that moment is what gets stored.
    injectApiService(instance, apiServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the lateinit field directly, so it must stay non-private.
   */
  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
