/*
 * Declares one method that takes a WifiFragment and fills its injected fields.
 */
package com.altavan.telescope.ui.fragment.wifi;

public interface WifiFragment_GeneratedInjector {
  void injectWifiFragment(WifiFragment wifiFragment);
}
