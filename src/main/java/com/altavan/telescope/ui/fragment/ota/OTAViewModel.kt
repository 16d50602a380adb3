package com.altavan.telescope.ui.fragment.ota

import android.text.TextUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.core.base.BaseViewModel
import com.altavan.telescope.http.ApiServiceKt
import javax.inject.Inject

class OTAViewModel @Inject constructor(
    private val apiServiceKt: ApiServiceKt
) : BaseViewModel() {
    /**
     * Empty means the device version has not been read yet; getLatestVersion checks for this.
     */
    val deviceFwVersion = MutableResult("")
    val latestFwVersion = MutableResult("")
    val otaUploadComplete = MutableResult(false)
    val restartResult = MutableResult(false)

    fun getDeviceFWVersion() =
        launch(
            { apiServiceKt.commitAction("get", "Camera.Menu.FWversion") },
            { t -> t.contains("=") },
            // the camera answers "key=value"; keep the value part
            { t -> deviceFwVersion.value = t.split("=")[1].trim() }
        )

    fun checkOTAComplete(){
        // Only a reply containing "Success" counts as a finished upload.
        launch(
            { apiServiceKt.commitAction("get", "ApkOtaFwComplete") },
            { t -> t.contains("Success") },
            { t -> otaUploadComplete.value = true },
            { t -> otaUploadComplete.value = false }
        )
    }

    /**
     * A reply is taken as a version only if it contains "/"; the other branch stores
     * "ErrorResult", which observers can match on.
     */
    fun getLatestVersion() {
        launch(
            {
                // The query waits for the camera's answer, so it carries the version read.
                if (TextUtils.isEmpty(deviceFwVersion.value))
                    getDeviceFWVersion().join()
                apiServiceKt.getLatestFWVersion("3600", "ALTAVAN", deviceFwVersion.value!!, "Customer")
            },
            { t -> t.contains("/") },
            { t -> latestFwVersion.value = t },
            { t -> latestFwVersion.value = "ErrorResult" }
        )
    }
    fun restart() {
        // Any non-empty reply counts as an accepted restart.
        launch(
            { apiServiceKt.commitCommand("PowerReset", "Camera") },
            { t -> !TextUtils.isEmpty(t) },
            { t -> restartResult.value = true },
            { t -> restartResult.value = false }
        )
    }
}
