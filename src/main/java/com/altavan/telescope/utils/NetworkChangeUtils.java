/*
 * Forces the whole app process onto cellular data or Wi-Fi through ConnectivityManager network
 * requests, and later releases that choice. Each force method first checks that the radio is
 * usable and builds a NetworkRequest for the transport with internet capability. It then
 * unregisters whatever callback the two static fields hold and registers a fresh callback whose
 * onAvailable binds the process to the granted network. The variants taking a Consumer also report
 * success or failure to the caller. resetNetwork unregisters both callbacks and unbinds the
 * process, so it is the way back to the system's default network.
 */
package com.altavan.telescope.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altavan.telescope.R;
import com.altavan.telescope.core.App;

import java.util.function.Consumer;

/**
 * Holds at most one forced request. Each force call unregisters the earlier request of either kind
 * before registering its own, and resetNetwork clears both.
 */
public class NetworkChangeUtils {
    /**
     * Each field holds the callback currently registered for that transport. The force methods
     * read these fields to unregister the earlier request, and null means nothing of that kind is
     * registered.
     */
    private static ConnectivityManager.NetworkCallback cellularCallback;
    private static ConnectivityManager.NetworkCallback wifiCallback;

    /**
     * Used to deliver success results to the Consumer on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 强制切换到cellular network, 无回调
     */
    public static void forceCellular() {
        try {
            // Mobile data must be switched on and the SIM must be in the ready state. Otherwise
            // only a toast is shown and no request is made.
            if (!NetworkUtils.getMobileDataEnabled() || !getHasSim()) {
                ToastUtils.showShort(R.string.no_cellular_tip);
                return;
            }
            // 获取连接管理器
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.Companion.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            //网络请求的构建器
            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            //transportType 传输类型  用来描述手机与外部相互交互的类型 Cellular--蜂窝数据  wifi  vpn 蓝牙 ethernet(以太网)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //网络请求对象
            NetworkRequest request = builder.build();

            // Dropping any Wi-Fi request first keeps a single forced network. Clearing the field
            // stops resetNetwork from unregistering that callback a second time.
            if (wifiCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiCallback);
                wifiCallback = null;
            }

            // The old cellular callback is unregistered before the field is overwritten. Once the
            // field is overwritten its reference is gone and its request could no longer be
            // released.
            if (cellularCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellularCallback);
            }
            cellularCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // Binding routes every new socket of the process over this network until
                    // resetNetwork binds to null. This variant reports no result.
                    connectivityManager.bindProcessToNetwork(network);
                    LogUtils.i("force cellular onAvailable. no callback");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            // The request stays registered after onAvailable fires, until
            // unregisterNetworkCallback releases it.
            connectivityManager.requestNetwork(request, cellularCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 强制切换到cellular network, 有回调
     *
     * @param result 是否成功
     */
    public static void forceCellular(Consumer<Boolean> result) {
        try {
            if (!NetworkUtils.getMobileDataEnabled() || !getHasSim() ) {
                // When data or the SIM is unavailable, the consumer gets false before the toast
                // appears.
                result.accept(false);
                ToastUtils.showShort(R.string.no_cellular_tip);
                return;
            }
            // 获取连接管理器
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.Companion.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            //网络请求的构建器
            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            //transportType 传输类型  用来描述手机与外部相互交互的类型 Cellular--蜂窝数据  wifi  vpn 蓝牙 ethernet(以太网)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //网络请求对象
            NetworkRequest request = builder.build();

            if (wifiCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiCallback);
                wifiCallback = null;
            }

            if (cellularCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellularCallback);
            }
            cellularCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    boolean isBound = connectivityManager.bindProcessToNetwork(network);
                    LogUtils.i("force cellular with callback onAvailable " +
                            "\nbind:" + isBound);
                    // Success is posted to the main thread. The false results below run directly
                    // on the thread that delivers network callbacks, so the consumer must handle
                    // calls from both threads.
                    mainHandler.post(() -> result.accept(true));
                }

                @Override
                public void onUnavailable() {
                    LogUtils.e("force cellular onUnavailable");
                    result.accept(false);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    // onLost also reports false, so one request can call the consumer more than
                    // once. For example, it gets true when the network comes up and false when
                    // that network later drops.
                    LogUtils.e("force cellular onLost");
                    result.accept(false);
                }
            };
            connectivityManager.requestNetwork(request, cellularCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while checking, building or registering the request is reported as
            // false.
            result.accept(false);
        }
    }

    /**
     * 强制切换到wifi connection(忽略蜂窝网络的优先级), 无回调
     */
    public static void forceWifi() {
        try {
            // Only checks that Wi-Fi is switched on, not that it is connected to an access point.
            if (!NetworkUtils.getWifiEnabled()) {
                ToastUtils.showShort(R.string.not_connected);
                return;
            }
            // The start time is captured so onAvailable can log how long the network took to
            // arrive, in seconds.
            long start = System.currentTimeMillis();
            // 获取连接管理器
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.Companion.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            //网络请求的构建器
            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            //transportType 传输类型  用来描述手机与外部相互交互的类型 Cellular--蜂窝数据  wifi  vpn 蓝牙 ethernet(以太网)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            //可以添加额外能力
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //网络请求对象
            NetworkRequest request = builder.build();
            if (cellularCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellularCallback);
                cellularCallback = null;
            }
            if (wifiCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiCallback);
            }
            wifiCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    boolean isBound = connectivityManager.bindProcessToNetwork(network);
                    LogUtils.i("force wifi without call back " +
                            "isBound:" + isBound +
                            "\ncost time:" + ((System.currentTimeMillis() - start) / 1000f) +
                            "\nmetered:" + connectivityManager.isActiveNetworkMetered());
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            connectivityManager.requestNetwork(request, wifiCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制切换到wifi connection(忽略蜂窝网络的优先级), 有回调
     *
     * @param result 是否成功
     */
    public static void forceWifi(Consumer<Boolean> result) {
        try {
            if (!NetworkUtils.getWifiEnabled()) {
                result.accept(false);
                ToastUtils.showShort(R.string.not_connected);
                return;
            }
            long start = System.currentTimeMillis();
            // 获取连接管理器
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.Companion.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            //网络请求的构建器
            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            //transportType 传输类型  用来描述手机与外部相互交互的类型 Cellular--蜂窝数据  wifi  vpn 蓝牙 ethernet(以太网)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // With two transport types, the request can be met by a network carrying either Wi-Fi
            // or Wi-Fi Aware. The no-callback forceWifi asks for Wi-Fi only.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
            //可以添加额外能力
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //网络请求对象
            NetworkRequest request = builder.build();
            if (cellularCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellularCallback);
                cellularCallback = null;
            }
            if (wifiCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiCallback);
            }
            wifiCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    boolean isBound = connectivityManager.bindProcessToNetwork(network);
                    LogUtils.i("force wifi with call back " +
                            "isBound:" + isBound +
                            "\ncost time:" + ((System.currentTimeMillis() - start) / 1000f) +
                            "\nmetered:" + connectivityManager.isActiveNetworkMetered());
                    mainHandler.post(() -> result.accept(true));
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Unlike the cellular variant, this callback does not override onLost, so
                    // losing the network after success is not reported to the consumer.
                    result.accept(false);
                }
            };
            connectivityManager.requestNetwork(request, wifiCallback);
        } catch (Exception e) {
            e.printStackTrace();
            result.accept(false);
        }
    }

    /**
     * 取消强制切换的网络
     */
    public static void resetNetwork() {
        try {
            // 获取连接管理器
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.Companion.getApp().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each registered callback is unregistered before both fields are cleared, so a later
            // force call starts with no stale request.
            if (wifiCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiCallback);
            }
            if (cellularCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellularCallback);
            }
            wifiCallback = null;
            cellularCallback = null;
            // Passing null removes the process binding made in onAvailable, so sockets use the
            // default network again.
            connectivityManager.bindProcessToNetwork(null);
            LogUtils.d("reset network");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getHasSim() {
        TelephonyManager tm = (TelephonyManager) App.Companion.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        // Only SIM_STATE_READY counts, so an absent, PIN-locked or otherwise unready SIM returns
        // false.
        return simState == TelephonyManager.SIM_STATE_READY;
    }
}
