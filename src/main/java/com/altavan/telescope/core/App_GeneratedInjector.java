/*
 * Declares the one method that injects an App instance; SingletonC implements it.
 */
package com.altavan.telescope.core;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
