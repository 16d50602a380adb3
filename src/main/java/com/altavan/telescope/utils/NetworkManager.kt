/*
 * Reports whether the Wi-Fi gateway address obtained from DHCP equals one fixed address, and
 * returns false if the lookup throws.
 */
package com.altavan.telescope.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.core.App

object NetworkManager {

    /**
     * 判断当前连接的网络是否是相机的网络
     */
    @JvmStatic
    fun isConnectedDVR(): Boolean {
            var isConnected = false
            try {
                val wifiManager = App.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val ip = wifiManager.dhcpInfo.gateway
                // Formatter turns the integer gateway into dotted-decimal text so that it can be
                // compared as a string.
                val routeIp = Formatter.formatIpAddress(ip)
                LogUtils.d("routeIp:$routeIp")
                isConnected = (routeIp == "192.72.1.1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isConnected
        }
}
