/*
 * Fetches the camera's menu properties as plain text, turns their key=value lines into a Setting
 * object, and sends single property changes. Results go to observers through two fields.
 * getSettingProperties fills setting. modify reports to modifyResult the property name paired with
 * whether the command succeeded.
 */
package com.altavan.telescope.ui.fragment.setting

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.core.GET
import com.altavan.telescope.core.base.BaseViewModel
import com.altavan.telescope.entity.dvr.Setting
import com.altavan.telescope.http.ApiServiceKt
import javax.inject.Inject

class SettingVM @Inject constructor(
    private val api: ApiServiceKt,
    private val gson: Gson
) :
    BaseViewModel() {
    val setting = MutableResult<Setting>()
    val modifyResult = MutableResult<Pair<String, Boolean>>()

    fun getSettingProperties() {
        launch({
            api.commitAction(GET, "Camera.Menu.*")
        }, successCallback = {
            val list = it.replace("0\nOK\n", "").trim().split("\n")

            val obj = JsonObject()
            list.forEach { line ->
                "=".toRegex().split(line).dropLastWhile { part -> part.isEmpty() }.toTypedArray().apply {
                    // The status prefix has already been removed and trailing empty parts dropped.
                    // Only lines that split into exactly two parts are kept: "A=1" becomes
                    // property A with value 1, while "A=" leaves only "A" and is skipped.
                    if (size == 2) {
                        obj.addProperty(this[0], this[1])
                    }
                }
            }
            setting.value = gson.fromJson(obj, Setting::class.java)
        })
    }

    /**
     * Success and failure both carry the property name, so observers can tell which change
     * finished.
     */
    fun modify(property: String, value: String) {
        launch({ api.commitCommand(property, value) },
            successCallback = {
                modifyResult.value = Pair(property, true)
            },
            failCallback = {
                modifyResult.value = Pair(property, false)
            })
    }
}
