/*
 * Drives connection and the Device screen through Phone. It covers joining and leaving the
 * camera's Wi-Fi, heartbeats counted in the camera's request log, and recording and SD-card state
 * read from the app-wide App.appViewModel. It also covers the guide shown off the camera, the
 * capture and record controls, and full-screen landscape. The helpers space taps at least 1.05 s
 * apart, turn the phone to the orientation the activity requested, and wait in real time while
 * running the main looper.
 */
package com.altavan.telescope

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.graphics.Typeface
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altavan.telescope.core.APP_SHARED_PREF
import com.altavan.telescope.core.App
import com.altavan.telescope.player.VLCPlayerFragment
import com.altavan.telescope.support.Phone
import com.altavan.telescope.support.Phone.toast
import com.altavan.telescope.ui.fragment.device.DeviceFragment
import com.altavan.telescope.ui.fragment.image.adapter.FileListAdapter
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 4 to 8: camera connection, heartbeat, the Device screen off and on the camera, full screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    /**
     * Nullable so a test can close the phone early and clear it; close() then skips the shutdown.
     */
    private var phone: Phone? = null
    /**
     * Read anew on each use, so it always belongs to the current phone; it fails once phone is
     * null.
     */
    private val camera get() = phone!!.camera
    private val appViewModel get() = App.appViewModel
    /**
     * The wall-clock time of the last tap in ms, shared by all views. At 0, the first tap does not
     * wait.
     */
    private var lastTap = 0L

    @After
    fun close() {
        phone?.close()
    }

    @Test
    fun joiningTheCameraConnectsAndStartsTheHeartbeat() {
        phone = Phone.start(false)
        // Right after a start off the Wi-Fi, the app does not count the camera as connected.
        assertFalse(appViewModel.isConnectedDvr.value!!)
        // Off the camera, the heartbeat of the start asks once, unanswered, and stops.
        phone!!.until { beats() == 1 }

        // Joining marks the camera connected and stores its network name in the app's preferences.
        phone!!.joinCameraWifi()
        assertTrue(appViewModel.isConnectedDvr.value!!)
        val preferences = phone!!.app.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE)
        assertEquals("Telescope-3600", preferences.getString("last_wifi_ssid", null))
        // Once connected, one more heartbeat arrives.
        phone!!.until { beats() == 2 }

        phone!!.leaveWifi()
        assertFalse(appViewModel.isConnectedDvr.value!!)
        // The tick that notices the loss still asks once, then the heartbeat stops.
        phone!!.until { beats() == 3 }
        // After 3.5 s of waiting the count is still 3, so no heartbeat follows the loss.
        waitSeconds(3.5)
        assertEquals(3, beats())

        // Kept in a local because the camera getter fails once phone is cleared.
        val camera = camera
        phone!!.close()
        phone = null
        // Closing the app turns the camera's Wi-Fi off, as the last request in the log shows.
        assertTrue(camera.requests().any { it.endsWith("property=WiFi&value=off") })
    }

    @Test
    fun heartbeatBringsRecordingAndSdCardStateAndGivesWayToTheAlbum() {
        phone = Phone.start(true)
        val device = openDevice()
        // The heartbeat reports the card as ready before any check of recording.
        phone!!.until { appViewModel.sdCardReady }
        assertFalse(appViewModel.isRecording)
        // While not recording, the status shows the rec label.
        assertEquals(text(R.string.rec), device.binding.tvRecordStatus.text.toString())

        // Recording started on the camera itself: the screen follows it in video mode.
        URL("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=start").readText()
        // The heartbeat picks up a recording started by a request outside the app, with no tap on
        // the screen.
        phone!!.until { appViewModel.isRecording }
        assertEquals(View.VISIBLE, device.binding.llRecordStatus.visibility)
        // Recording also switches the screen to video mode, which shows as bold on the video
        // label.
        assertEquals(Typeface.DEFAULT_BOLD, device.binding.tvVideo.typeface)

        // With the card removed, the next heartbeats clear both the ready and recording flags, and
        // the status shows no SD card.
        camera.setSdCardIn(false)
        phone!!.until { !appViewModel.sdCardReady }
        assertFalse(appViewModel.isRecording)
        assertEquals(View.GONE, device.binding.llRecordStatus.visibility)
        assertEquals(text(R.string.no_sd_card), device.binding.tvRecordStatus.text.toString())

        // The album runs the album heartbeat instead; back on Device the global one returns.
        phone!!.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_dashboard
        // On the album tab, the global heartbeat stops while the album's own heartbeat reaches 2.
        phone!!.idle(100)
        val beats = beats()
        phone!!.until { albumBeats() == 2 }
        assertEquals(beats, beats())

        // Back on Device, the global heartbeat resumes and the album heartbeat stops counting.
        openDevice()
        phone!!.until { beats() == beats + 1 }
        val albumBeats = albumBeats()
        phone!!.until { beats() == beats + 2 }
        assertEquals(albumBeats, albumBeats())
    }

    @Test
    fun deviceScreenWithoutTheCameraGuidesToTheWifiSettings() {
        phone = Phone.start(true)
        // Leaves the camera's Wi-Fi before opening Device, so the screen starts off the camera.
        phone!!.leaveWifi()
        val device = openDevice()
        // The guide is visible and the device panel is gone, with the camera's Wi-Fi name shown in
        // the guide.
        assertEquals(View.VISIBLE, device.binding.guideView.visibility)
        assertEquals(View.GONE, device.binding.clDevice.visibility)
        assertTrue(phone!!.screen().contains("Telescope-3600"))

        device.binding.tvConnect.performClick()
        // Connect opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(phone!!.activity()).nextStartedActivity.action)

        // Settings off the camera shows not connected and stays on the Device destination.
        device.binding.ivSetting.performClick()
        phone!!.idle(100)
        assertEquals(text(R.string.not_connected), toast())
        assertTrue(phone!!.screen().startsWith("destination: fragment_device"))
    }

    @Test
    fun deviceScreenOnTheCameraTakesPhotosAndRecords() {
        phone = Phone.start(true)
        val device = openDevice()
        var binding = device.binding
        // On the camera, the guide is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, binding.guideView.visibility)
        assertEquals(View.VISIBLE, binding.clDevice.visibility)
        // The live player is already playing when the screen opens.
        assertTrue(player(device).isPlaying())
        phone!!.until { appViewModel.sdCardReady }

        // In the default photo mode, one tap takes a photo, taking the card from two photos to
        // three.
        tap(binding.ivControl)
        phone!!.until { camera.files("Photo").size == 3 }
        phone!!.until { toast() == text(R.string.take_photo) }

        // Choosing video makes the video label bold and the photo label plain.
        tap(binding.tvVideo)
        assertEquals(Typeface.DEFAULT_BOLD, binding.tvVideo.typeface)
        assertEquals(Typeface.DEFAULT, binding.tvPhoto.typeface)
        tap(binding.ivControl)
        phone!!.until { camera.isRecording && binding.llRecordStatus.visibility == View.VISIBLE && toast() == text(R.string.record_start) }
        assertTrue(binding.ivControl.isActivated)

        // Stopping adds the recorded file, so the card goes from three videos to four.
        tap(binding.ivControl)
        phone!!.until { !camera.isRecording && binding.llRecordStatus.visibility == View.GONE && toast() == text(R.string.record_stop) }
        assertFalse(binding.ivControl.isActivated)
        assertEquals(4, camera.files("Normal").size)

        // The album shows the sign on the video recorded with the control, and not on the card's others.
        phone!!.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_dashboard
        phone!!.idle(100)
        val list = phone!!.activity().findViewById<RecyclerView>(R.id.rv_content)
        // 7 items: three day headers and four videos. The child count makes sure cells are laid
        // out before they are inspected.
        phone!!.until { list.adapter!!.itemCount == 7 && list.childCount >= 4 && ShadowDialog.getLatestDialog()?.isShowing != true }
        val items = (list.adapter as FileListAdapter).snapshot().items
        // Only the video recorded with the control is marked as a manual record.
        assertEquals(listOf(true, false, false, false), items.filterIsInstance<AlbumItem>().map { it.isManualRecord })
        // Day, the recorded video, day, the newest of the others.
        val sign = { position: Int -> list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_manual).isShown }
        // Position 1 is the recorded video and position 3 is the newest of the card's others.
        assertTrue(sign(1))
        assertFalse(sign(3))
        binding = openDevice().binding
        // To Settings and back: the screen keeps its fragment and makes its view again.
        tap(binding.ivSetting)
        // Back from Settings to Device, whose view is then made again.
        phone!!.activity().onBackPressedDispatcher.onBackPressed()
        phone!!.idle(100)
        binding = openDevice().binding
        // Each visit asks for the Wi-Fi again, in place of the request of the last one.
        assertEquals(1, shadowOf(phone!!.app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .count { it.javaClass.name.startsWith("com.altavan") })

        // The camera stops by itself: the control leaves its recording style, and one tap records again.
        tap(binding.ivControl)
        // Starts recording again after Device's view was remade.
        phone!!.until { camera.isRecording && binding.ivControl.isActivated }
        // The camera stops by itself, without a tap from the app.
        URL("http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=stop").readText()
        phone!!.until { binding.llRecordStatus.visibility == View.GONE }
        assertFalse(binding.ivControl.isActivated)
        // The toast count taken before the tap, so exactly one new toast can be checked.
        val toasts = ShadowToast.shownToastCount()
        tap(binding.ivControl)
        phone!!.until { camera.isRecording && ShadowToast.shownToastCount() > toasts }
        // Its view made again, the screen shows the result once, not once for each view.
        phone!!.idle(300)
        // Exactly one toast appears, even though Device's view was made more than once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(text(R.string.record_start), toast())

        // With no card, the tap gives the no-SD-card toast, and no Video request reaches the
        // camera within 0.3 s.
        camera.setSdCardIn(false)
        phone!!.until { !appViewModel.sdCardReady }
        val asked = camera.requests().size
        tap(binding.ivControl)
        assertEquals(text(R.string.no_sd_card), toast())
        waitSeconds(0.3)
        assertTrue(camera.requests().drop(asked).none { it.contains("property=Video") })

        // On the camera, Settings navigates to the settings destination.
        tap(binding.ivSetting)
        assertTrue(phone!!.screen().startsWith("destination: fragment_setting"))
    }

    @Test
    fun fullScreenHasItsOwnControlsAndReturnsToPortrait() {
        // Covers entering full screen, its own controls, exiting it, and back-press handling in
        // landscape.
        phone = Phone.start(true)
        val device = openDevice()
        val binding = device.binding
        val player = player(device).binding
        val bottomBar = phone!!.activity().findViewById<View>(R.id.bottom_nav)
        // Kept to compare against after full screen is left.
        val portraitParams = binding.clPlayer.layoutParams
        phone!!.until { appViewModel.sdCardReady }

        // The rotate control asks for landscape. rotate() then delivers that configuration to the
        // activity.
        tap(binding.ivRotate)
        rotate()
        // In full screen, the bottom bar is hidden and the player fills the height.
        assertEquals(View.GONE, bottomBar.visibility)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, binding.clPlayer.layoutParams.height)
        // Tapping the player shows the full-screen menu.
        tap(player.rlContainer)
        assertEquals(View.VISIBLE, player.rlMenu.visibility)
        // Choosing video in full screen also updates the portrait controls.
        tap(player.tvVideo)
        assertEquals(Typeface.DEFAULT_BOLD, binding.tvVideo.typeface)
        tap(player.ivVlcControl)
        phone!!.until { camera.isRecording && player.ivVlcControl.isActivated }

        // Exiting full screen restores the bar, hides the menu and restores the player's layout.
        // The portrait control keeps the recording state.
        tap(player.ivExitFull)
        rotate()
        assertEquals(View.VISIBLE, bottomBar.visibility)
        assertEquals(View.GONE, player.rlMenu.visibility)
        assertEquals(portraitParams, binding.clPlayer.layoutParams)
        assertTrue(binding.ivControl.isActivated)

        // Back in landscape, a back press returns to portrait instead of finishing the activity.
        tap(binding.ivRotate)
        rotate()
        phone!!.activity().onBackPressedDispatcher.onBackPressed()
        rotate()
        assertEquals(View.VISIBLE, bottomBar.visibility)
        assertFalse(phone!!.activity().isFinishing)
    }

    /**
     * Selects the Device tab and returns the nav host's primary fragment. The cast fails if
     * another destination is current.
     */
    private fun openDevice(): DeviceFragment {
        phone!!.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_device
        phone!!.idle(100)
        val host = phone!!.activity().supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as DeviceFragment
    }

    /**
     * The live player is found by its tag among Device's child fragments.
     */
    private fun player(device: DeviceFragment) =
        device.childFragmentManager.findFragmentByTag("player_tag") as VLCPlayerFragment

    /** The phone turns as the app asked: the activity handles the change itself. */
    private fun rotate() {
        // Copies the current configuration and sets its orientation from the requested one:
        // landscape when landscape was requested, portrait for any other request.
        val activity = phone!!.activity()
        val configuration = Configuration(activity.resources.configuration)
        configuration.orientation = if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        // The controller delivers the change to the activity, which handles it without being
        // recreated.
        phone!!.controller.configurationChange(configuration)
        phone!!.idle(100)
    }

    /** A user's tap; the app drops taps on one view within 1 s of each other. */
    private fun tap(view: View) {
        // Sleeps until 1050 ms after the previous tap, which is 50 ms past the 1 s window. If that
        // time has already passed, maxOf makes the sleep 0.
        Thread.sleep(maxOf(0, lastTap + 1050 - System.currentTimeMillis()))
        lastTap = System.currentTimeMillis()
        view.performClick()
        phone!!.idle(100)
    }

    /**
     * Counts the global heartbeat requests by their ending.
     */
    private fun beats() = camera.requests().count { it.endsWith("action=BY2&property=ApkAppConnheartbeat") }

    /**
     * Counts the album heartbeat requests by their ending.
     */
    private fun albumBeats() = camera.requests().count { it.endsWith("property=Playback&value=heartbeat") }

    private fun text(id: Int) = phone!!.app.getString(id)

    /**
     * Waits in real time rather than only advancing the looper's clock, running queued main-looper
     * work between short sleeps.
     */
    private fun waitSeconds(seconds: Double) {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            phone!!.idle(50)
        }
    }
}
