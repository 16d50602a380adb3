/*
 * Drives the firmware update screen as a user would. It opens OTAFragment through the device tab
 * and Settings, checks the version over mobile data, downloads, pushes to the camera in chunks and
 * restarts it. getVersionOverMobileData sets the SIM and data state and taps the button. It then
 * answers each network request that the tap registered by calling onAvailable with a Robolectric
 * shadow network on a separate thread. downloadedBefore writes OTA_FILE and the LATEST_VERSION
 * preference, so a test can skip the download. Every test must call openFirmwareUpdate first,
 * because that call creates the phone that close shuts down.
 */
package com.altavan.telescope

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.altavan.telescope.core.App
import com.altavan.telescope.support.Phone
import com.altavan.telescope.support.Phone.toast
import com.altavan.telescope.ui.fragment.ota.OTAFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** Job 11: Settings, firmware update: check over mobile data, download, push in chunks, restart. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    private lateinit var phone: Phone

    @After
    fun close() {
        phone.close()
    }

    @Test
    fun updatesTheCameraFromTheStart() {
        val ota = openFirmwareUpdate()
        ota.getVersionOverMobileData()
        // This dialog offers the download. Its version text compares the device's V1.0 with the
        // latest V1.1.
        val ask = waitForDialog()
        assertEquals(string(R.string.now_version, "V1.0", "V1.1"), text(R.id.tv_new_version))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The LATEST_VERSION preference is written only when the download completes, so waiting on
        // it waits for the download to end.
        phone.until { ota.sp.getString(OTAFragment.LATEST_VERSION, null) != null }
        assertEquals("3600/V1.1", ota.sp.getString(OTAFragment.LATEST_VERSION, null))
        assertArrayEquals(phone.camera.latestFirmware(), OTAFragment.OTA_FILE.readBytes())
        val bar = ShadowDialog.getLatestDialog() as ProgressDialog
        // The progress dialog counts in KiB: its max is the firmware size divided by 1024 using
        // integer division, and the bar ends full.
        assertEquals(phone.camera.latestFirmware().size / 1024, bar.max)
        assertEquals(bar.max, bar.progress)
        phone.until { view(R.id.btn_push).isEnabled }

        // The push is tried only once the app reports the SD card ready.
        phone.until { App.appViewModel.sdCardReady }
        view(R.id.btn_push).performClick()
        phone.until { toast() == string(R.string.restart_success) }
        // 2 MiB + 4 KiB: SD_CarDV.tar0, tar1, tar2end, put back together byte for byte, then the restart installs it.
        assertEquals(3, phone.camera.requests().count { it.contains("POST /FWupload.cgi") })
        assertArrayEquals(phone.camera.latestFirmware(), phone.camera.uploadedFirmware())
        // The last Config.cgi request is the restart. After it, the camera reports V1.1 and the
        // push button is disabled again.
        assertTrue(phone.camera.requests().last { it.contains("Config.cgi") }.endsWith("property=PowerReset&value=Camera"))
        assertEquals("V1.1", phone.camera.firmwareVersion())
        assertTrue(!view(R.id.btn_push).isEnabled)
    }

    @Test
    fun versionCheckOutcomes() {
        val ota = openFirmwareUpdate()
        // Without a SIM, the check stops at a toast and never queries the download server.
        ota.getVersionOverMobileData(sim = false)
        phone.until { toast() == string(R.string.no_cellular_tip) }
        assertTrue(phone.camera.requests().none { it.contains("/download") })

        // When the latest version equals the device's V1.0, the check reports that the camera is
        // up to date.
        phone.camera.setLatestFirmware("V1.0", 4096)
        ota.getVersionOverMobileData()
        phone.until { toast() == string(R.string.latest_version) }
        // A snapshot of the registered network callbacks, compared by count after the next check.
        val callbacks = shadowOf(phone.app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toSet()

        // Downloaded before: push is offered at once, nothing is fetched again.
        phone.camera.setLatestFirmware("V1.1", 4096)
        ota.downloadedBefore()
        ota.getVersionOverMobileData()
        phone.until { view(R.id.btn_push).isEnabled }
        assertEquals(string(R.string.fw_downloaded), toast())
        assertEquals(View.VISIBLE, view(R.id.tv_download_version).visibility)
        // The stored version matches the latest, so no getfile request goes out and no download
        // dialog appears.
        assertTrue(phone.camera.requests().none { it.contains("/getfile") })
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null)
        // The second check's mobile-data request took the place of the first's.
        assertEquals(callbacks.size, shadowOf(phone.app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }

    @Test
    fun downloadCancelStops() {
        val ota = openFirmwareUpdate()
        // The 2 MiB take 4 s at this pace: the progress moves while they come in, and the user cancels then.
        phone.camera.setFirmwareBytesPerSecond(512 * 1024)
        ota.getVersionOverMobileData()
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the progress dialog has replaced the confirm dialog as the latest dialog.
        phone.until { ShadowDialog.getLatestDialog() is ProgressDialog }
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        phone.until { progress.progress > 0 }
        // Less than half has arrived when cancel is pressed, so a stored version after this point
        // could only come from a download that kept going.
        assertTrue(progress.progress < progress.max / 2)
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The download must not finish after the cancel.
        val end = System.currentTimeMillis() + 5000
        // For five seconds, longer than the rest of the transfer takes at this pace, the
        // preference must stay unset. The main looper is idled each round so that posted work
        // runs.
        while (System.currentTimeMillis() < end) {
            assertEquals(null, ota.sp.getString(OTAFragment.LATEST_VERSION, null))
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(!view(R.id.btn_push).isEnabled)
        // The partial file is left shorter than the firmware.
        assertTrue(OTAFragment.OTA_FILE.length() < phone.camera.latestFirmware().size)
    }

    @Test
    fun pushRefusedWithoutCardAndStoppedByAFailedChunk() {
        val ota = openFirmwareUpdate()
        ota.downloadedBefore()
        ota.getVersionOverMobileData()
        phone.until { view(R.id.btn_push).isEnabled }

        // With the card out and the app seeing that, push only shows a toast and sends nothing.
        phone.camera.setSdCardIn(false)
        phone.until { !App.appViewModel.sdCardReady }
        view(R.id.btn_push).performClick()
        assertEquals(string(R.string.no_sd_card), toast())
        assertTrue(phone.camera.requests().none { it.contains("FWupload") })

        phone.camera.setSdCardIn(true)
        phone.until { App.appViewModel.sdCardReady }
        // The card is back but the camera is unreachable. The first chunk fails and an error toast
        // shows. Half a second later there is still only that one upload request, and the camera
        // holds no firmware.
        phone.camera.setReachable(false)
        view(R.id.btn_push).performClick()
        phone.until { toast() == string(R.string.error_tip) }
        Thread.sleep(500)
        assertEquals(1, phone.camera.requests().count { it.contains("FWupload") })
        assertEquals(null, phone.camera.uploadedFirmware())
    }

    // ---- the phone's part and the user's taps ----

    /** Device, its settings button, then "firmware update" in Settings. */
    private fun openFirmwareUpdate(): OTAFragment {
        // Starts a fresh phone for each test.
        phone = Phone.start(true)
        phone.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_device
        // Each idle(0) lets the navigation settle before the next view is looked up.
        phone.idle(0)
        view(R.id.iv_setting).performClick()
        phone.idle(0)
        view(R.id.rl_ota).performClick()
        phone.idle(0)
        val host = phone.activity().supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment
        // The fragment on screen is the host's primary navigation fragment.
        return host.childFragmentManager.primaryNavigationFragment as OTAFragment
    }

    /** Taps "get version" on a phone with a SIM and mobile data; the system then offers the cellular network. */
    private fun OTAFragment.getVersionOverMobileData(sim: Boolean = true) {
        val telephony = phone.app.getSystemService(TelephonyManager::class.java)
        // The SIM state and the data switch follow sim together, so sim = false means no SIM and
        // no data.
        shadowOf(telephony).setSimState(if (sim) TelephonyManager.SIM_STATE_READY else TelephonyManager.SIM_STATE_ABSENT)
        shadowOf(telephony).setDataEnabled(sim)
        val connectivity = shadowOf(phone.app.getSystemService(ConnectivityManager::class.java))
        val before = connectivity.networkCallbacks.toSet()
        view(R.id.btn_get_version).performClick()
        // Only the callbacks added by this tap are answered. onAvailable runs on its own thread
        // and is joined, so it has returned before this method does.
        for (callback in connectivity.networkCallbacks - before) {
            Thread { callback.onAvailable(ShadowNetwork.newInstance(2)) }.apply { start(); join() }
        }
    }

    /** The latest firmware as a finished download of an earlier visit left it. */
    private fun OTAFragment.downloadedBefore() {
        // Creates the parent directory if needed before writing the file.
        OTAFragment.OTA_FILE.parentFile!!.mkdirs()
        OTAFragment.OTA_FILE.writeBytes(phone.camera.latestFirmware())
        // commit writes synchronously, so the version is stored before the next check reads it.
        sp.edit().putString(OTAFragment.LATEST_VERSION, "3600/V1.1").commit()
    }

    private fun waitForDialog(): AlertDialog {
        // The latest alert dialog must be showing, not merely created.
        phone.until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun view(id: Int): View = phone.activity().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Formats the string resource with args; now_version takes the two versions.
     */
    private fun string(id: Int, vararg args: Any) = phone.app.getString(id, *args)
}
