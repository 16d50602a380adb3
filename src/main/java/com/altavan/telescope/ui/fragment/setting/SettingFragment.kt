/*
 * Shows and edits the device's settings. When the DVR is connected, the fragment asks SettingVM
 * for the current properties and renders the microphone and loop-recording values from the
 * observed setting. It opens dialogs whose choices are sent back through vm.modify. The
 * modifyResult observer reports each write with a toast and usually triggers a fresh read. Setting
 * rows depend on vm.setting already holding a value, so they ignore taps before the first load.
 * The Wi-Fi and OTA rows navigate to other fragments, and the Wi-Fi row passes the stored
 * credentials along.
 */
package com.altavan.telescope.ui.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.App
import com.altavan.telescope.databinding.FragmentSettingBinding
import com.altavan.telescope.extension.click
import com.altavan.telescope.ui.widget.CustomDialog
import com.altavan.telescope.ui.widget.CustomSingleChoiceDialog
import com.altavan.telescope.ui.widget.ItemSingleChoice
import com.altavan.telescope.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingFragment : Hilt_SettingFragment() {
    /**
     * Scoped to this fragment, so the view model and its LiveData survive configuration changes
     * but not leaving the screen.
     */
    private val vm by viewModels<SettingVM>()
    /**
     * Both builders are created once on first use and reused for every tap, so content, title,
     * list and listeners are overwritten each time before create().
     */
    private val confirmDialog by lazy { CustomDialog.Builder() }
    private val choiceDialog by lazy { CustomSingleChoiceDialog.Builder() }

    override fun initData(savedInstanceState: Bundle?) {
        vm.setting.observe(this) {
            // Any value other than "ON", including an unexpected one, is shown as off.
            binding.tvMicValue.text = if (it.mic == "ON") StringUtils.getString(R.string.on) else StringUtils.getString(R.string.off)
            // Unknown clip times fall to the last branch; for example, "5MIN" is displayed as
            // three minutes.
            binding.tvLoopValue.text = when (it.videoClipTime) {
                "1MIN"-> StringUtils.getString(R.string.one_min)
                "2MIN"-> StringUtils.getString(R.string.two_min)
                else -> StringUtils.getString(R.string.three_min)
            }
        }
        // The second element of the pair is the success flag, and only it decides which toast
        // appears.
        vm.modifyResult.observe(this) { pair ->
            if (pair.second) {
                ToastUtils.showShort(R.string.modify_ok)
                if (pair.first !== "format") {
                    vm.getSettingProperties()
                }
            } else {
                ToastUtils.showShort(R.string.modify_fail)
            }
        }
    }

    override fun handleView(savedInstanceState: Bundle?) {
        // Without a DVR connection no request is made, so taps on setting rows return early in
        // modifySetting until a setting value exists.
        if (NetworkManager.isConnectedDVR()) {
            vm.getSettingProperties()
        }
        binding.actionbar.tvTitle.text = StringUtils.getString(R.string.settings)
        binding.tvAppVersion.text = AppUtils.getAppVersionName()
    }

    override fun initListener() {
        binding.actionbar.ivBack.click { onBackPressed() }
        binding.rlOta.click { navController.navigate(R.id.action_fragment_setting_to_fragment_ota) }
        binding.rlWifi.click {
            val bundle = Bundle()
            // Values are read at tap time and may be null if settings have not loaded yet; the
            // bundle is passed either way.
            bundle.putString("ssid", vm.setting.value?.ssid)
            bundle.putString("password", vm.setting.value?.password)
            navController.navigate(R.id.action_fragment_setting_to_fragment_wifi, bundle)
        }
        binding.rlMicrophone.click { modifySetting("mic") }
        binding.rlLoop.click { modifySetting("clipTime") }
        binding.rlFormat.click { modifySetting("format") }
        binding.rlFactory.click { modifySetting("factory") }
    }

    /** Shows the confirm or single-choice dialog for the setting with the given id. */
    private fun modifySetting(id: String) {
        // With no loaded setting there is nothing to preselect, so the tap is ignored.
        val setting = vm.setting.value ?: return

        // The click listeners below capture this list, so a chosen position maps to the value
        // shown at that index.
        val list = ArrayList<ItemSingleChoice>()
        when(id) {
            "format" -> {
                // Formatting is refused unless the app-wide view model reports a ready SD card,
                // and no dialog is shown in that case.
                if (!App.appViewModel.sdCardReady) {
                    ToastUtils.showShort(R.string.no_sd_card)
                    return
                }
                confirmDialog.setContent(StringUtils.getString(R.string.format_tip))
                    .setPositiveClickListener { vm.modify("SD0", "format") }
                    .create()
                    .show(childFragmentManager, CustomDialog.TAG)
            }
            "factory" -> {
                confirmDialog.setContent(StringUtils.getString(R.string.factory_tip))
                    .setPositiveClickListener { vm.modify("FactoryReset", "Restore") }
                    .create()
                    .show(childFragmentManager, CustomDialog.TAG)
            }
            "mic" -> {
                // The flag preselects the current value; if mic is neither "ON" nor "OFF", no
                // entry is checked.
                list.add(ItemSingleChoice(StringUtils.getString(R.string.on), "ON", setting.mic=="ON"))
                list.add(ItemSingleChoice(StringUtils.getString(R.string.off), "OFF", setting.mic=="OFF"))
                choiceDialog.setList(list)
                    .setTitle(StringUtils.getString(R.string.microphone))
                    .setOnItemClickListener { _, _, position ->
                        vm.modify("ApkSetMic", list[position].value)
                    }
                    .create()
                    .show(childFragmentManager, CustomSingleChoiceDialog.TAG)
            }
            "clipTime" -> {
                // These values match the strings the observer maps back to labels, which keeps
                // display and selection consistent.
                list.add(ItemSingleChoice(StringUtils.getString(R.string.one_min), "1MIN", setting.videoClipTime=="1MIN"))
                list.add(ItemSingleChoice(StringUtils.getString(R.string.two_min), "2MIN", setting.videoClipTime=="2MIN"))
                list.add(ItemSingleChoice(StringUtils.getString(R.string.three_min), "3MIN", setting.videoClipTime=="3MIN"))
                choiceDialog.setList(list)
                    .setTitle(StringUtils.getString(R.string.loop_recording))
                    .setOnItemClickListener { _, _, position ->
                        vm.modify("LoopingVideo", list[position].value)
                    }
                    .create()
                    .show(childFragmentManager, CustomSingleChoiceDialog.TAG)
            }
        }
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentSettingBinding.inflate(inflater, container, false)
    }
}
