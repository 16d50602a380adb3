package com.altavan.telescope.ui.fragment.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.BASE_URL
import com.altavan.telescope.databinding.FragmentWifiBinding
import com.altavan.telescope.extension.click
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Properties the camera sets its Wi-Fi name and password by, and the keys of its settings reply
 * that hold them.
 */
private const val PROPERTY_SSID = "wifi_ssid"
private const val PROPERTY_PASSWORD = "wifi_pwd"
private const val KEY_SSID = "Camera.Menu.wifi_ssid"
private const val KEY_PASSWORD = "Camera.Menu.wifi_pwd"

/**
 * Shows the camera's Wi-Fi name and password as Settings passed them; confirm sends the changed
 * ones to the camera and reads them back from it.
 */
@AndroidEntryPoint
class WifiFragment : Hilt_WifiFragment() {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    /**
     * The camera's values as last known; empty when Settings had not loaded them.
     */
    private var ssid = ""
    private var password = ""

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWifiBinding {
        return FragmentWifiBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        ssid = arguments?.getString("ssid") ?: ""
        password = arguments?.getString("password") ?: ""
    }

    override fun handleView(savedInstanceState: Bundle?) {
        binding.actionbar.tvTitle.text = StringUtils.getString(R.string.wifi_settings)
        binding.etSsid.setText(ssid)
        binding.etPwd.setText(password)
    }

    override fun initListener() {
        binding.actionbar.ivBack.click { onBackPressed() }
        binding.tvConfirm.click { modify() }
    }

    private fun modify() {
        val newSsid = binding.etSsid.text.toString()
        val newPassword = binding.etPwd.text.toString()
        // Only what differs is sent: the property, its new value and the key it reads back under.
        val changes = listOfNotNull(
            if (newSsid != ssid) Triple(PROPERTY_SSID, newSsid, KEY_SSID) else null,
            if (newPassword != password) Triple(PROPERTY_PASSWORD, newPassword, KEY_PASSWORD) else null
        )
        if (changes.isEmpty()) return
        lifecycleScope.launch {
            // The camera took the change when it accepted every property (none is sent after a
            // refusal) and its settings then read back the new values.
            val isOk = withContext(Dispatchers.IO) {
                runCatching {
                    changes.all { (property, value) -> commitCommand(property, value) } &&
                            readSettings().let { read -> changes.all { (_, value, key) -> read[key] == value } }
                }.onFailure {
                    LogUtils.e("wifi modify failed:${it.message}")
                }.getOrDefault(false)
            }
            if (isOk) {
                ssid = newSsid
                password = newPassword
                ToastUtils.showShort(R.string.wifi_modify_ok)
            } else {
                ToastUtils.showShort(R.string.modify_fail)
            }
        }
    }

    /** Sends action=set for the property; true when the camera answers "0\nOK". */
    private fun commitCommand(property: String, value: String): Boolean {
        val url = "$BASE_URL/cgi-bin/Config.cgi".toHttpUrl().newBuilder()
            .addQueryParameter("action", "set")
            .addQueryParameter("property", property)
            .addQueryParameter("value", value)
            .build()
        return request(Request.Builder().url(url).build()).contains("0\nOK")
    }

    /** The camera's settings as key=value pairs, split at the first "=". */
    private fun readSettings(): Map<String, String> {
        val url = "$BASE_URL/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*"
        return request(Request.Builder().url(url).build()).lines()
            .filter { it.contains("=") }
            .associate { it.substringBefore("=") to it.substringAfter("=") }
    }

    private fun request(request: Request): String {
        return okHttpClient.newCall(request).execute().use { it.body?.string() ?: "" }
    }
}
