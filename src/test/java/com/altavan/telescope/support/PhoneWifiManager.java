package com.altavan.telescope.support;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's WifiManager: off Wi-Fi it answers an empty DhcpInfo, as a phone does, where
 * Robolectric's answers null. Registered in robolectric.properties, so it holds from App.onCreate.
 */
@Implements(WifiManager.class)
public class PhoneWifiManager extends ShadowWifiManager {
    @Implementation
    @Override
    protected DhcpInfo getDhcpInfo() {
        DhcpInfo dhcpInfo = super.getDhcpInfo();
        return dhcpInfo != null ? dhcpInfo : new DhcpInfo();
    }
}
