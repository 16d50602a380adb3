package com.altavan.telescope;

/**
 * ActivityC implements this, so MainActivity receives its field injection there.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
