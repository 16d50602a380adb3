/*
 * Declares one method that takes a SettingFragment and fills its injected fields.
 */
package com.altavan.telescope.ui.fragment.setting;

public interface SettingFragment_GeneratedInjector {
  void injectSettingFragment(SettingFragment settingFragment);
}
