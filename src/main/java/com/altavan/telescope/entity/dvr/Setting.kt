/*
 * Holds one DVR settings response as an immutable object that Gson fills from JSON keys named by
 * the camera's dotted menu properties. Every value stays a raw String, so callers must parse
 * numbers, on/off flags or list formats themselves.
 */
package com.altavan.telescope.entity.dvr

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without running its Kotlin constructor, so a key absent from the JSON
 * leaves that property null despite its non-null type, and unknown keys are ignored.
 */
data class Setting(
    @SerializedName("Camera.Menu.ApkLanguageList") val apkLanguageList: String,
    @SerializedName("Camera.Menu.FWversion") val fwVersion: String,
    @SerializedName("Camera.Menu.ApkBranchId") val apkBranchId: String,
    @SerializedName("sys.info.proj") val proj: String,
    @SerializedName("Camera.Menu.status.rearCam") val rearCamState: String,
    @SerializedName("Camera.Menu.GSensor") val gSensor: String,
    @SerializedName("Camera.Menu.ParkMonitoring") val parkMonitoring: String,
    @SerializedName("Camera.Menu.VideoClipTime") val videoClipTime: String,
    @SerializedName("Camera.Menu.Flicker") val flicker: String,
    @SerializedName("Camera.Menu.SpeedStamp") val speedStamp: String,
    @SerializedName("Camera.Menu.ApkPwrOnWifi") val apkPwrOnWifi: String,
    @SerializedName("Camera.Menu.ApkGetMic") val mic: String,
    @SerializedName("Camera.Menu.LCDPowerSave") val powerSave: String,
    @SerializedName("Camera.Menu.ApkGetVol") val volume: String,
    @SerializedName("Camera.Menu.PowerOffDelay") val powerOffDelay: String,
    @SerializedName("Camera.Menu.ApkLanguage") val language: String,
    @SerializedName("Camera.Menu.DateTimeFormat") val formatter: String,
    @SerializedName("Camera.Menu.wifi_ssid") val ssid: String,
    @SerializedName("Camera.Menu.wifi_pwd") val password: String,
) {
}
