/*
 * Checks three connection rules beneath the app: how HeartbeatService turns each reply into
 * App.appViewModel state and EventBus messages, how NetworkManager decides from the Wi-Fi gateway
 * that the phone is on the camera, and that an unreadable Wi-Fi name does not replace the stored
 * one. The heartbeat test replaces RxJava's schedulers with a test clock and a trampoline, and the
 * service's OkHttp client with an interceptor that plays scripted replies. reset() undoes the
 * scheduler handlers and the EventBus registration after each test.
 */
package com.altavan.telescope.core

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import com.altavan.telescope.entity.eventbus.EventBusMessage
import com.altavan.telescope.support.Phone
import com.altavan.telescope.utils.NetworkManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.IOException
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The rules under jobs 4 and 5: the heartbeat reply, the camera's gateway, the stored Wi-Fi name. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Holds messages in arrival order; tests clear it between steps so they see only new ones.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun onEvent(event: EventBusMessage) {
        events.add(event.message)
    }

    @After
    fun reset() {
        // The RxJavaPlugins handlers are static, so without this reset the test clock would drive
        // later tests' timers.
        RxJavaPlugins.reset()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Test
    fun heartbeatReplyIsReadAsRecordingAndSdCardState() {
        gateway(192, 72, 1, 1)
        // The 3 s ticks come from a test clock, the requests run at once.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The camera's replies, one a tick: recording 2 and 1, five lines, a failed request, no answer, recording.
        val replies = ArrayDeque(listOf(200 to "0\nOK\nRecording=2\nSD0=2\n", 200 to "0\nOK\nRecording=0\nSD0=0\nExtra=1\n",
            200 to "0\nOK\nRecording=1\nSD0=0\n", 500 to "", 0 to "", 200 to "0\nOK\nRecording=1\nSD0=2\n"))
        // The service is built directly instead of bound, so its client can be swapped before the
        // heartbeat starts.
        val controller = Robolectric.buildService(HeartbeatService::class.java).create()
        val service = controller.get()
        var asked = 0
        // Each request takes the next scripted pair; code 0 throws an IOException, as an
        // unreachable camera does.
        service.okHttpClient = service.okHttpClient.newBuilder().addInterceptor { chain ->
            asked++
            val (code, body) = replies.removeFirst()
            if (code == 0) throw IOException("camera out of reach")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(body.toResponseBody("text/plain".toMediaType())).build()
        }.build()
        EventBus.getDefault().register(this)
        val viewModel = App.appViewModel
        service.startGlobalHeartBeat()

        tick(clock)
        // Reply one: Recording=2 and SD0=2 give IS_RECORDING, then IS_SDCARD_READY.
        assertEquals(listOf("IS_RECORDING", "IS_SDCARD_READY"), events)
        assertTrue(viewModel.isRecording && viewModel.sdCardReady)
        // The SD card line is read only from a reply of exactly four lines.
        tick(clock)
        // Reply two has five lines: Recording=0 clears isRecording, but its SD0=0 is ignored, so
        // sdCardReady stays true.
        assertFalse(viewModel.isRecording)
        assertTrue(viewModel.sdCardReady)
        tick(clock)
        // Reply three, four lines: Recording=1 counts as recording, and SD0=0 clears sdCardReady.
        assertTrue(viewModel.isRecording)
        assertFalse(viewModel.sdCardReady)
        // A failed reply counts as not recording.
        events.clear()
        tick(clock)
        // The 500 reply with an empty body posts only IS_NOT_RECORDING.
        assertEquals(listOf("IS_NOT_RECORDING"), events)
        assertFalse(viewModel.isRecording)
        // A request that gets no answer changes nothing, and the next tick asks again.
        events.clear()
        tick(clock)
        assertEquals(listOf<String>(), events)
        tick(clock)
        // The sixth reply arrives on the next tick, so the interval kept running after the thrown
        // IOException.
        assertEquals(listOf("IS_RECORDING", "IS_SDCARD_READY"), events)
        // The destroyed service asks no more.
        controller.destroy()
        tick(clock)
        // asked counts before removeFirst, so a seventh request after destroy would show here as
        // 7.
        assertEquals(6, asked)
    }

    @Test
    fun onlyTheCamerasGatewayMeansConnected() {
        gateway(192, 72, 1, 1)
        assertTrue(NetworkManager.isConnectedDVR())
        // Byte order matters: the same bytes reversed, another private gateway, and an empty
        // DhcpInfo (gateway 0, as after leaving Wi-Fi) all count as not connected.
        gateway(1, 1, 72, 192)
        assertFalse(NetworkManager.isConnectedDVR())
        gateway(192, 168, 1, 1)
        assertFalse(NetworkManager.isConnectedDVR())
        shadowOf(wifi).setDhcpInfo(DhcpInfo())
        assertFalse(NetworkManager.isConnectedDVR())
    }

    @Test
    fun anUnknownWifiNameIsNotStored() {
        // use closes the Phone even when an assertion fails.
        Phone.start(true).use { phone ->
            phone.leaveWifi()
            // Back on the camera, but the phone reads no name ("<unknown ssid>", as without location access).
            gateway(192, 72, 1, 1)
            // Only the network state changes; the WifiInfo set by leaveWifi keeps no SSID.
            val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network)
            shadowOf(connectivity).setActiveNetworkInfo(network)
            phone.camera.setReachable(true)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // 1100 ms covers the network check that runs 1 s after the broadcast.
            phone.idle(1100)

            assertTrue(App.appViewModel.isConnectedDvr.value!!)
            val preferences = app.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE)
            // The stored name is still the one saved when the Phone first joined the camera's
            // Wi-Fi.
            assertEquals("Telescope-3600", preferences.getString(LAST_WIFI_SSID, null))
        }
    }

    private fun gateway(a: Int, b: Int, c: Int, d: Int) {
        // DhcpInfo holds the address little-endian, as Formatter.formatIpAddress reads it.
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = a or (b shl 8) or (c shl 16) or (d shl 24) })
    }

    /**
     * One clock step fires one heartbeat; the request runs at once on the trampoline, and idle
     * then runs the main-looper work that its result posts.
     */
    private fun tick(clock: TestScheduler) {
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
