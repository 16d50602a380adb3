/*
 * Hosts the app's navigation graph in one activity. It shows the bottom bar only on three
 * top-level destinations and locks portrait everywhere except the media preview and device
 * screens. It watches network changes, and whenever NetworkManager reports the device's WiFi it
 * starts a heartbeat through a bound HeartbeatService. When device permissions are held it also
 * stores the SSID, and it publishes the connection state to App.appViewModel.isConnectedDvr.
 * EventBus messages switch between global and album heartbeat, and isInAlbum remembers the choice
 * so that startHeartBeat resumes the right mode. onDestroy undoes the bind, the network listener
 * and the EventBus registration.
 */
package com.altavan.telescope

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.core.content.edit
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.altavan.telescope.core.App
import com.altavan.telescope.core.LAST_WIFI_SSID
import com.altavan.telescope.core.HeartbeatService
import com.altavan.telescope.databinding.ActivityMainBinding
import com.altavan.telescope.entity.eventbus.EventBusMessage
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.utils.NetworkManager
import com.altavan.telescope.utils.PermissionUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var apiService: ApiService
    private lateinit var binding: ActivityMainBinding
    /**
     * Stays null when fg_host is not found as a NavHostFragment; in that case neither the bottom
     * bar wiring nor the orientation rules are installed.
     */
    private var navController: NavController? = null

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Every call goes through ?.,
     * so a heartbeat request made before the connection arrives is dropped, not queued.
     */
    private var heartbeatService: HeartbeatService? = null
    /**
     * Overwritten by each bindService call in startHeartBeat; onDestroy unbinds only when it is
     * true.
     */
    private var isHeartbeatBound = false
    private lateinit var heartbeatIntent: Intent
    /**
     * Holds the last heartbeat mode requested over EventBus, so that onResume and network
     * reconnects restart album mode rather than global mode.
     */
    private var isInAlbum = false

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Destinations on which the bottom navigation bar is visible; every other destination hides it
     * in the destination listener.
     */
    private val bottomBarShowIds = arrayListOf(
        R.id.fragment_home,
        R.id.fragment_device,
        R.id.fragment_dashboard
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment?

        if (navHostFragment != null) {
            navController = navHostFragment.navController
            navController?.let {
                NavigationUI.setupWithNavController(binding.bottomNav, it)
                binding.bottomNav.clearAnimation()
                // Runs on each navigation. For example, fragment_device is in bottomBarShowIds and
                // in the free-rotation group, so it shows the bar and allows rotation. A
                // destination in neither list hides the bar and forces portrait.
                it.addOnDestinationChangedListener { controller, destination, arguments ->
                    val isInShowList = bottomBarShowIds.contains(destination.id)
                    binding.bottomNav.visibility =
                        if (isInShowList)
                            View.VISIBLE
                        else
                            View.GONE

                    when (destination.id) {
                        R.id.fragment_photo_preview,
                        R.id.fragment_display_photo,
                        R.id.fragment_display_video,
                        R.id.fragment_device -> {
                            // Assigned only when the value differs, so moving between
                            // free-rotation screens does not set the same orientation again.
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            }
                        }

                        else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            }
        }

        registerNetworkListener()
        requestPermission()

        EventBus.getDefault().register(this)
        heartbeatIntent = Intent(applicationContext, HeartbeatService::class.java)
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private val netChangeListener =
        object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onDisconnected() {
                LogUtils.d("MyMainActivity", "onDisconnected")
                App.appViewModel.isConnectedDvr.value = false
                heartbeatService?.exitApp()
            }

            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                // Any network that NetworkManager does not treat as the device's WiFi counts as
                // not connected to the DVR.
                if (NetworkManager.isConnectedDVR()) {
                    //每次连上设备WIFI就启动心跳
                    startHeartBeat()
                    if (PermissionUtils.checkPermission(this@MainActivity, PermissionUtils.devicePermissionList)) {
                        //有设备权限时，记录新连接的WIFI名称
                        val lastSsid = sharedPreferences.getString(LAST_WIFI_SSID, "unknown")
                        val ssid = NetworkUtils.getSSID()
                        LogUtils.d("MyMainActivity", "onConnected DVR local ssid:${lastSsid},ssid:${ssid}")
                        if (lastSsid != ssid) {
                            if (!ssid.contains("unknown")) {
                                sharedPreferences.edit {
                                    putString(LAST_WIFI_SSID, ssid)
                                }
                            }
                        }
                    }
                    // Set after the SSID step, so observers see the connection only once the new
                    // SSID has been put into preferences.
                    App.appViewModel.isConnectedDvr.value = true
                } else {
                    App.appViewModel.isConnectedDvr.value = false
                }
            }
        }

    private fun registerNetworkListener() {
        NetworkUtils.registerNetworkStatusChangedListener(netChangeListener)
    }

    /**
     * Asks for device and storage permissions one after the other; each callback acts on its own
     * result.
     */
    private fun requestPermission() {
        //设备权限
        PermissionUtils.requestDevicePermission(this@MainActivity, object : OnPermissionCallback {
            override fun onGranted(
                permissions: MutableList<String>,
                all: Boolean
            ) {
                // Repeats the SSID recording from onConnected for the case where permission is
                // granted after the WiFi connection was already reported.
                if (NetworkManager.isConnectedDVR()) {
                    // As in onConnected, a reading containing "unknown" is not stored.
                    val lastSsid = sharedPreferences.getString(LAST_WIFI_SSID, "")
                    val ssid = NetworkUtils.getSSID()
                    //处于设备WIFI，且记录的WIFI与当前的WIFI不同，将其记录
                    if (lastSsid != ssid && !ssid.contains("unknown")) {
                        sharedPreferences.edit {
                            putString(LAST_WIFI_SSID, ssid)
                        }
                    }
                }
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                // When never is true, the user is sent to the permission settings screen; the
                // failure is logged in both cases.
                if (never) {
                    XXPermissions.startPermissionActivity(this@MainActivity, permissions)
                }
                LogUtils.i("权限申请失败")
            }
        })

        PermissionUtils.requestStoragePermission(
            this@MainActivity,
            object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only some of the storage permissions were granted, which
                    // shows a different toast from a full denial.
                    if (all) {
                        LogUtils.i("已获取存储权限")
                    } else {
                        ToastUtils.showShort(R.string.no_storage_permisson)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.showShort(R.string.need_storage_permission)
                }
            })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the status and navigation bars for full screen, and any other
        // orientation brings them back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BarUtils.setNavBarVisibility(this@MainActivity, false)
            BarUtils.setStatusBarVisibility(this@MainActivity, false)
        } else {
            BarUtils.setNavBarVisibility(this@MainActivity, true)
            BarUtils.setStatusBarVisibility(this@MainActivity, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this binds the service. Later resumes restart the heartbeat in the
        // current mode.
        startHeartBeat()
    }

    override fun onStop() {
        super.onStop()
        // Runs each time the activity leaves the foreground; onResume starts the heartbeat again.
        heartbeatService?.exitApp()
    }

    /**
     * With album mode and a bound service, the album heartbeat starts. With a bound service in
     * global mode, the global heartbeat starts. When heartbeatService is null, the service is
     * bound and onServiceConnected starts the global heartbeat, except in album mode, where
     * nothing happens.
     */
    private fun startHeartBeat() {
        if (isInAlbum) {
            heartbeatService?.startAlbumHeartBeat()
            return
        }
        heartbeatService?.startGlobalHeartBeat() ?: kotlin.run {
            // Reached when the ?. chain yields null, which is the case while heartbeatService is
            // unset.
            isHeartbeatBound = bindService(heartbeatIntent, appServiceConnection, BIND_AUTO_CREATE)
        }
    }

    private val appServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast expects the binder to be a HeartbeatService.ServiceBinder.
            heartbeatService = (service as HeartbeatService.ServiceBinder).getService()
            heartbeatService?.startGlobalHeartBeat()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            heartbeatService = null
        }
    }

    /**
     * Delivered on the main thread, the same thread as the lifecycle callbacks that read isInAlbum
     * and heartbeatService. Messages other than the two strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusMessage: EventBusMessage) {
        val eventText = eventBusMessage.message
        if (eventText == "start_global_heart_beat") {
            isInAlbum = false
            heartbeatService?.startGlobalHeartBeat()
        } else if (eventText == "start_album_heart_beat") {
            isInAlbum = true
            heartbeatService?.startAlbumHeartBeat()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in startHeartBeat, so the service does not keep this activity.
        if (isHeartbeatBound) unbindService(appServiceConnection)
        NetworkUtils.unregisterNetworkStatusChangedListener(netChangeListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets callers override the visibility chosen by the destination listener. The change is
     * posted to the root view and runs after delayMills milliseconds, for example 300 ms for
     * delayMills = 300. Even 0 defers it to a later main-loop turn.
     */
    fun showHideBottomBar(show: Boolean, delayMills: Int = 0) {
        binding.root.postDelayed({
            binding.bottomNav.visibility = if (show) View.VISIBLE else View.GONE
        }, delayMills.toLong())
    }

}
