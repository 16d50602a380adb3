/*
 * Queries the camera through ApiServiceKt and publishes each answer into a MutableResult for
 * observers. Each method hands launch a request, a test on the reply text, and a handler for a
 * passing reply; three of the four also pass one for a failing reply. getLatestVersion reads
 * deviceFwVersion, first fetching it and waiting when it is empty.
 */
package com.altavan.telescope.ui.fragment.ota

import android.text.TextUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.core.CAMERA
import com.altavan.telescope.core.ERROR_RETURN_STRING
import com.altavan.telescope.core.FW_VERSION
import com.altavan.telescope.core.GET
import com.altavan.telescope.core.OTA_COMPLETE
import com.altavan.telescope.core.PRODUCT_NAME
import com.altavan.telescope.core.RESTART
import com.altavan.telescope.core.base.BaseViewModel
import com.altavan.telescope.http.ApiServiceKt
import javax.inject.Inject

class OTAViewModel @Inject constructor(
    private val apiServiceKt: ApiServiceKt
) : BaseViewModel() {
    /**
     * Starts empty, and getLatestVersion takes empty to mean the version has not been read yet.
     */
    val deviceFwVersion = MutableResult("")
    val latestFwVersion = MutableResult("")
    val otaUploadComplete = MutableResult(false)
    val restartResult = MutableResult(false)

    /**
     * A reply such as "ver=1.0 " becomes "1.0"; with more than one "=", only the text between the
     * first two is kept.
     */
    fun getDeviceFWVersion() =
        launch(
            { apiServiceKt.commitAction(GET, FW_VERSION) },
            { t -> t.contains("=") },
            // the camera answers "key=value"; keep the value part
            { t -> deviceFwVersion.value = t.split("=")[1].trim() }
        )

    fun checkOTAComplete(){
        launch(
            { apiServiceKt.commitAction(GET, OTA_COMPLETE) },
            { t -> t.contains("Success") },
            { t -> otaUploadComplete.value = true },
            { t -> otaUploadComplete.value = false }
        )
    }

    /**
     * A reply is taken as a version only if it contains "/"; the other branch stores
     * ERROR_RETURN_STRING, which observers can match on.
     */
    fun getLatestVersion() {
        launch(
            {
                // The query waits for the camera's answer, so it carries the version read.
                if (TextUtils.isEmpty(deviceFwVersion.value))
                    // Waiting here stores the camera's answer before the query below reads the
                    // field.
                    getDeviceFWVersion().join()
                apiServiceKt.getLatestFWVersion(PRODUCT_NAME, "ALTAVAN", deviceFwVersion.value!!, "Customer")
            },
            { t -> t.contains("/") },
            { t -> latestFwVersion.value = t },
            { t -> latestFwVersion.value = ERROR_RETURN_STRING }
        )
    }
    /**
     * Any non-empty reply counts as a successful restart; only an empty one sets false.
     */
    fun restart() {
        launch(
            { apiServiceKt.commitCommand(RESTART, CAMERA) },
            { t -> !TextUtils.isEmpty(t) },
            { t -> restartResult.value = true },
            { t -> restartResult.value = false }
        )
    }
}
