/*
 * Drives the app through Robolectric: each test starts a Phone on the camera's Wi-Fi and reaches
 * Settings through the Device tab and its settings button. Assertions check both sides of each
 * change: the screen (bindings, dialogs, toasts, navigation destination) and the camera
 * (phone.camera.setting, files, requests). Because the camera answers in real time, waits go
 * through phone.until, which pumps the main looper until a condition holds, while phone.idle(0)
 * only runs what is already due. The last test builds SettingVM directly against a proxy API and
 * starts no Phone.
 */
package com.altavan.telescope

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altavan.telescope.core.App
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.support.Phone
import com.altavan.telescope.support.Phone.toast
import com.altavan.telescope.ui.fragment.setting.SettingFragment
import com.altavan.telescope.ui.fragment.setting.SettingVM
import com.altavan.telescope.ui.fragment.wifi.WifiFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Proxy
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 9 (camera settings) and 10 (camera Wi-Fi), from the start against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Set by start() and closed in tearDown; it stays null in a test that never starts one, which
     * the safe call in tearDown allows.
     */
    private var phone: Phone? = null

    @After
    fun tearDown() {
        phone?.close()
    }

    @Test
    fun settingsShowAndChangeTheCameraSettings() {
        val phone = start()
        val settings = openSettings()
        // These first values come from the camera's current settings; openSettings has already
        // waited until the microphone row was filled.
        assertEquals("On", settings.binding.tvMicValue.text)
        assertEquals("1 minute", settings.binding.tvLoopValue.text)
        assertEquals("1.0", settings.binding.tvAppVersion.text)

        settings.binding.rlMicrophone.performClick()
        // The checked flags are read after the tap yet still mark the current value, so they show
        // which entry the dialog opened with.
        assertEquals(listOf("On" to true, "Off" to false), choose(settings, "Off"))
        // The new text shows only once the camera has answered, so this waits instead of idling
        // once. The camera then holds the value in its own spelling, OFF.
        phone.until { settings.binding.tvMicValue.text == "Off" }
        assertEquals("OFF", phone.camera.setting("Camera.Menu.ApkGetMic"))
        assertEquals("Changed", toast())

        settings.binding.rlLoop.performClick()
        assertEquals(listOf("1 minute" to true, "2 minutes" to false, "3 minutes" to false), choose(settings, "3 minutes"))
        phone.until { settings.binding.tvLoopValue.text == "3 minutes" }
        // The choice "3 minutes" is stored on the camera as 3MIN.
        assertEquals("3MIN", phone.camera.setting("Camera.Menu.VideoClipTime"))

        // Factory reset asks first, then the camera's defaults show.
        settings.binding.rlFactory.performClick()
        confirm("Reset the camera to factory settings?")
        // Both rows must return to the camera's defaults, so the wait covers both texts at once.
        phone.until { settings.binding.tvMicValue.text == "On" && settings.binding.tvLoopValue.text == "1 minute" }
        assertEquals("ON", phone.camera.setting("Camera.Menu.ApkGetMic"))

        // Firmware update opens; back returns to Settings, and back again to Device.
        settings.binding.rlOta.performClick()
        // idle(0) is enough for navigation, since it runs on the main looper with no camera round
        // trip.
        phone.idle(0)
        assertEquals(R.id.fragment_ota, destination())
        // System back goes one step up the back stack; the action bar's back arrow on Settings
        // then leads to Device.
        phone.activity().onBackPressedDispatcher.onBackPressed()
        phone.idle(0)
        assertEquals(R.id.fragment_setting, destination())
        (fragment() as SettingFragment).binding.actionbar.ivBack.performClick()
        phone.idle(0)
        assertEquals(R.id.fragment_device, destination())
    }

    @Test
    fun openDialogsCloseWhenTheScreenIsCreatedAgain() {
        val phone = start()
        openSettings()
        for (row in listOf(R.id.rl_loop, R.id.rl_factory)) {
            // Each recreate builds a new SettingFragment whose values load anew, so every round
            // waits for the microphone row before clicking.
            phone.until { (fragment() as SettingFragment).binding.tvMicValue.text.isNotEmpty() }
            fragment().requireView().findViewById<View>(row).performClick()
            phone.idle(0)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Android creates the screen again (a changed setting, or the process restored).
            phone.controller.recreate()
            phone.idle(0)
            assertEquals(R.id.fragment_setting, destination())
            // After recreation no dialog fragment is left in the child fragment manager and no
            // dialog window is still showing.
            assertTrue(fragment().childFragmentManager.fragments.isEmpty())
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        }
    }

    @Test
    fun formatNeedsTheCardAndAsksFirst() {
        val phone = start()
        // The card is out before Settings opens, so the first format tap already sees no card.
        phone.camera.setSdCardIn(false)
        val settings = openSettings()
        tap(settings.binding.rlFormat)
        phone.idle(0)
        assertEquals("No SD card", toast())
        // Without a card no confirm dialog is added; the toast is the only answer.
        assertNull(settings.childFragmentManager.findFragmentByTag("CustomDialog"))

        phone.camera.setSdCardIn(true)
        // The card state reaches the app through the heartbeat into App.appViewModel, so the test
        // waits for sdCardReady before tapping again.
        phone.until { App.appViewModel.sdCardReady }
        tap(settings.binding.rlFormat)
        confirm("Format the SD card? All files on it are erased.")
        phone.until { toast() == "Changed" }
        // After the format both camera folders are empty.
        assertEquals(listOf<String>(), phone.camera.files("Normal") + phone.camera.files("Photo"))

        // The card is pulled out while the question shows: the camera refuses.
        tap(settings.binding.rlFormat)
        // The card goes out between the question and the confirm, so the camera itself refuses the
        // format.
        phone.camera.setSdCardIn(false)
        confirm("Format the SD card? All files on it are erased.")
        phone.until { toast() == "Change failed" }
    }

    @Test
    fun wifiSettingsSendChangedValuesToTheCamera() {
        val phone = start()
        openSettings().binding.rlWifi.performClick()
        phone.idle(0)
        val wifi = fragment() as WifiFragment
        // The fields are filled from the camera's current Wi-Fi name and password.
        assertEquals("Telescope-3600", wifi.binding.etSsid.text.toString())
        assertEquals("12345678", wifi.binding.etPwd.text.toString())

        wifi.binding.etSsid.setText("Road-Eye")
        wifi.binding.etPwd.setText("secret-pass")
        tap(wifi.binding.tvConfirm)
        phone.until { toast() == "Wi-Fi settings changed" }
        assertEquals("Road-Eye", phone.camera.setting("Camera.Menu.wifi_ssid"))
        assertEquals("secret-pass", phone.camera.setting("Camera.Menu.wifi_pwd"))
        // ... and read back from it afterwards.
        val requests = phone.camera.requests()
        // The last full settings read (property=Camera.Menu.*) comes after the last request naming
        // wifi_pwd, so the screen refreshes from the camera after the change.
        assertTrue(requests.indexOfLast { it.endsWith("property=Camera.Menu.*") } > requests.indexOfLast { it.contains("wifi_pwd") })

        // The camera refuses a password of 7 characters, and nothing answers off its Wi-Fi.
        wifi.binding.etPwd.setText("1234567")
        tap(wifi.binding.tvConfirm)
        phone.until { toast() == "Change failed" }
        // The refused change leaves the camera's stored password as it was.
        assertEquals("secret-pass", phone.camera.setting("Camera.Menu.wifi_pwd"))
        // Clearing the old failure toast makes the next until wait for a fresh one instead of
        // matching the earlier text.
        ShadowToast.reset()
        // With the camera out of reach the request gets no answer, and the same failure toast
        // shows.
        phone.camera.setReachable(false)
        wifi.binding.etPwd.setText("another-pass")
        tap(wifi.binding.tvConfirm)
        phone.until { toast() == "Change failed" }
        assertEquals("secret-pass", phone.camera.setting("Camera.Menu.wifi_pwd"))

        phone.activity().onBackPressedDispatcher.onBackPressed()
        phone.idle(0)
        assertEquals(R.id.fragment_setting, destination())
    }

    @Test
    fun unknownValuesShowAsOffAndThreeMinutes() {
        start()
        val settings = openSettings()
        val vm = ViewModelProvider(settings)[SettingVM::class.java]
        // copy keeps every other field, so only these two values change: "unknown" shows as Off
        // and "5MIN" as 3 minutes.
        vm.setting.value = vm.setting.value!!.copy(mic = "unknown", videoClipTime = "5MIN")
        // The field is used here because start()'s result is not kept in a local.
        phone!!.idle(0)
        assertEquals("Off", settings.binding.tvMicValue.text)
        assertEquals("3 minutes", settings.binding.tvLoopValue.text)
    }

    /** SettingVM against a camera answering [reply] (or throwing it), as BaseViewModel.launch reads it. */
    @Test
    fun settingVmReadsTheRepliesOfTheCamera() {
        // The reply has two head lines, then key=value lines: VideoClipTime has two "=", wifi_pwd
        // has none, and wifi_ssid has an empty value, which also leaves ssid null.
        var reply: Any = "0\nOK\nCamera.Menu.ApkGetMic=OFF\nCamera.Menu.VideoClipTime=2MIN=3MIN\nCamera.Menu.wifi_ssid=\nCamera.Menu.wifi_pwd\n"
        // The dynamic proxy answers every ApiServiceKt method with whatever reply holds at call
        // time, and throws reply instead when it is a Throwable.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiServiceKt::class.java)) { _, _, _ ->
            (reply as? Throwable)?.let { throw it }
            reply.toString().toResponseBody()
        } as ApiServiceKt
        val vm = SettingVM(api, Gson())
        vm.getSettingProperties()
        val setting = vm.setting.value!!
        assertEquals("OFF", setting.mic)
        // Lines without exactly one "=" are dropped.
        assertNull(setting.videoClipTime)
        assertNull(setting.ssid)
        assertNull(setting.password)

        val results = mutableListOf<Pair<String, Boolean>>()
        // observeForever collects every modifyResult value in order, each as (name, success).
        vm.modifyResult.observeForever { results += it }
        vm.modify("ApkSetMic", "ON")
        // This reply makes modify report false, and the settings read that follows leaves setting
        // as it was.
        reply = "709\n?\n"
        vm.modify("ApkSetMic", "ON")
        vm.getSettingProperties()
        // A thrown IOException also makes modify report false and leaves the settings unchanged.
        reply = IOException("no route")
        vm.modify("LoopingVideo", "2MIN")
        vm.getSettingProperties()
        assertEquals(listOf("ApkSetMic" to true, "ApkSetMic" to false, "LoopingVideo" to false), results)
        // setting is still the first read: neither the refused reply nor the exception replaced
        // it.
        assertEquals(setting, vm.setting.value)
    }

    // ---- steps ----

    private fun start() = Phone.start(true).also { phone = it }

    /**
     * The fragment on top of the nav host, that is, the current screen; the !! fails the test if
     * there is none.
     */
    private fun fragment(): Fragment =
        (phone!!.activity().supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun destination() = fragment().findNavController().currentDestination!!.id

    private fun Fragment.findNavController() = NavHostFragment.findNavController(this)

    /** Device, then its settings button; waits until the camera's settings show. */
    private fun openSettings(): SettingFragment {
        val phone = phone!!
        // Selecting the Device tab through the bottom bar navigates as the user would; iv_setting
        // is found on that screen.
        phone.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_device
        phone.idle(0)
        phone.activity().findViewById<View>(R.id.iv_setting).performClick()
        phone.idle(0)
        val settings = fragment() as SettingFragment
        // The microphone row stays empty until the camera's settings arrive.
        phone.until { settings.binding.tvMicValue.text.isNotEmpty() }
        return settings
    }

    /** In the single-choice dialog: the rows (text, checked), then taps the one reading [choice]. */
    private fun choose(settings: SettingFragment, choice: String): List<Pair<String, Boolean>> {
        // Idling lets the dialog fragment be added before it is looked up by tag.
        phone!!.idle(0)
        val dialog = settings.childFragmentManager.findFragmentByTag("CustomSingleChoiceDialog") as DialogFragment
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_choice)
        // Only rows the RecyclerView has laid out are read, which covers the two or three choices
        // used here.
        val rows = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
        // first throws if no row reads choice, failing the test.
        rows.first { it.text == choice }.performClick()
        phone!!.idle(0)
        return rows.map { it.text.toString() to it.isChecked }
    }

    /** The confirm dialog shows [question]; taps confirm. */
    private fun confirm(question: String) {
        phone!!.idle(0)
        // The latest dialog is the confirm dialog opened by the click just before.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(question, dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        phone!!.idle(0)
    }

    /** Clicks as the user does: after the second that the app's click filter waits between two clicks. */
    private fun tap(view: View) {
        (view.getTag(R.id.click_stamp) as Long?)?.let { Thread.sleep(maxOf(0, it + 1001 - System.currentTimeMillis())) }
        // For example, a stamp 300 ms old means a 701 ms sleep; with no stamp the click goes at
        // once.
        view.performClick()
    }
}
