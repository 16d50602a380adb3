/*
 * Declares the hook through which a component injects a DeviceFragment's fields.
 */
package com.altavan.telescope.ui.fragment.device;

public interface DeviceFragment_GeneratedInjector {
  void injectDeviceFragment(DeviceFragment deviceFragment);
}
