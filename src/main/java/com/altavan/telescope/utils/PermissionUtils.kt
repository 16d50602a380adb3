/*
 * Wraps the XXPermissions library around two fixed permission groups. Requests for either group
 * report back through a caller-supplied callback, and two overloads check grants without
 * prompting.
 */
package com.altavan.telescope.utils

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * 权限校验工具类
 */
object PermissionUtils {

    /**
     * Location plus nearby Wi-Fi devices, all requested together by requestDevicePermission.
     */
    val devicePermissionList = arrayListOf(
        Permission.ACCESS_COARSE_LOCATION,
        Permission.ACCESS_FINE_LOCATION,
        Permission.NEARBY_WIFI_DEVICES
    )

    /**
     * Media read permissions for audio, video and images, used by requestStoragePermission.
     */
    val storagePermissionList = arrayListOf(
        Permission.READ_MEDIA_AUDIO,
        Permission.READ_MEDIA_VIDEO,
        Permission.READ_MEDIA_IMAGES,
    )

    /**
     * 校验设备获取的权限
     */
    @JvmStatic
    fun requestDevicePermission(
        context: Context,
        permissionCallback: OnPermissionCallback,
    ) {
        // Results arrive only through permissionCallback, and this method returns nothing.
        XXPermissions.with(context).permission(devicePermissionList).request(permissionCallback)
    }

    /**
     * 校验存储权限
     */
    @JvmStatic
    fun requestStoragePermission(
        context: Context,
        permissionCallback: OnPermissionCallback,
    ) {
        XXPermissions.with(context).permission(storagePermissionList)
            .request(permissionCallback)
    }

    /**
     * 检查是否具有某个权限[permission]
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        return XXPermissions.isGranted(context, permission)
    }

    /**
     * 检查是否具有指定的权限列表[permissions]
     */
    fun checkPermission(context: Context, permissions: ArrayList<String>): Boolean {
        // Pass devicePermissionList or storagePermissionList to check a whole group without
        // showing a prompt.
        return XXPermissions.isGranted(context, permissions)
    }
}
