/*
 * Tests the app's start, the Home screen and the FAQ pages by driving the main activity through
 * Phone. Navigation is checked through the NavHostFragment in fg_host: fragment returns its
 * primary navigation fragment, and destination returns the nav controller's current destination
 * id. answer handles permission requests. It reads the activity started for result, grants the
 * allowed names and sends back a result intent that carries the platform's permission extras. Each
 * test starts its own phone, which tearDown closes.
 */
package com.altavan.telescope

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.NEARBY_WIFI_DEVICES
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altavan.telescope.support.Phone
import com.altavan.telescope.ui.fragment.home.FAQFragment
import com.altavan.telescope.ui.fragment.home.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.youth.banner.holder.BannerImageHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 1 (start), 2 (Home) and 3 (FAQ), from the start. */
@RunWith(RobolectricTestRunner::class)
class HomeAndFaqTest {
    private lateinit var phone: Phone

    @After
    fun tearDown() = phone.close()

    @Test
    fun startShowsHomeWithTheBottomBarAndBindsTheHeartbeat() {
        phone = Phone.start(true)
        // The app starts on Home.
        assertEquals(R.id.fragment_home, destination())
        // The bound HeartbeatService polls the camera.
        assertEquals(1, shadowOf(phone.app).boundServiceConnections.size)
        // At least one heartbeat request must reach the camera.
        phone.until { phone.camera.requests().any { it.endsWith("ApkAppConnheartbeat") } }
        val bar = phone.activity().findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(listOf("Home", "Device", "Album"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        // Each tab navigates to its own destination, and the loop ends back on Home.
        for (id in listOf(R.id.fragment_device, R.id.fragment_dashboard, R.id.fragment_home)) {
            bar.selectedItemId = id
            phone.idle(0)
            assertEquals(id, destination())
        }
        // Leaving the album while its loading dialog still shows: the dialog goes with it.
        bar.selectedItemId = R.id.fragment_dashboard
        phone.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        bar.selectedItemId = R.id.fragment_home
        // Six seconds pass with Home selected, and it must still be the destination.
        phone.idle(6000)
        assertEquals(R.id.fragment_home, destination())
        // A destroyed activity lets go of the service; the one that replaces it binds it anew.
        phone.controller.recreate()
        phone.idle(0)
        assertEquals(1, shadowOf(phone.app).boundServiceConnections.size)
    }

    @Test
    fun startAsksForTheDeviceAndStoragePermissions() {
        phone = Phone.start(true)
        val prefs = phone.app.getSharedPreferences("app_shared_preferences", Context.MODE_PRIVATE)
        // The preferences are cleared, every permission is denied and the activity is recreated,
        // so the start flow runs from empty preferences.
        prefs.edit().clear().commit()
        val device = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, NEARBY_WIFI_DEVICES)
        val storage = arrayOf(READ_MEDIA_AUDIO, READ_MEDIA_VIDEO, READ_MEDIA_IMAGES)
        shadowOf(phone.app).denyPermissions(*device, *storage)
        phone.controller.recreate()
        phone.idle(0)

        // The user allows the device permissions: on the camera's Wi-Fi its name is stored.
        assertEquals(device.toList(), answer(device))
        // When the device permissions are granted, the camera network's SSID is stored under
        // last_wifi_ssid.
        assertEquals("Telescope-3600", prefs.getString("last_wifi_ssid", null))
        // ... and allows only photos of the storage permissions.
        assertEquals(storage.toList(), answer(arrayOf(READ_MEDIA_IMAGES)))
        // A partial storage grant shows these two toasts, in this order.
        assertEquals(listOf("Storage permission was not fully granted", "Storage permission is needed"),
            shadowOf(phone.app).shownToasts.takeLast(2).map { it.view!!.findViewById<TextView>(android.R.id.message).text.toString() })
    }

    @Test
    fun homeHasTheBannerAndSixFaqRows() {
        phone = Phone.start(false)
        val banner = (fragment() as HomeFragment).binding.banner
        // realCount is the number of pictures without the looping banner's extra pages: three.
        assertEquals(3, banner.realCount)
        // The first picture (adapter position 1 of the looping banner) opens the survey page.
        banner.setCurrentItem(1, false)
        phone.idle(0)
        val first = (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as BannerImageHolder
        // The image is identified by the resource its drawable was created from.
        assertEquals(R.drawable.pic_extend_warranty, shadowOf(first.imageView.drawable).createdFromResId)
        first.imageView.performClick()
        // The tap starts an ACTION_VIEW intent for the survey page.
        val survey = shadowOf(phone.activity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, survey.action)
        assertEquals("https://vendor.example/survey-1", survey.dataString)

        // Each of the six rows opens a FAQ page whose question and answer are the faqN and faqNa
        // strings, and the back button returns to Home.
        for (n in 1..6) {
            val faq = openFaq(n)
            assertEquals(string("faq$n"), faq.binding.tvFaq.text.toString())
            assertEquals(string("faq${n}a"), faq.binding.tvFaqa.text.toString())
            faq.binding.actionbar.ivBack.performClick()
            phone.idle(0)
            assertEquals(R.id.fragment_home, destination())
        }
    }

    @Test
    fun faqLinksOpenTheBrowserOrMail() {
        phone = Phone.start(false)
        // Expected intents for each FAQ, written as action and data; FAQs 1 and 5 have no links.
        val links = mapOf(
            1 to listOf(),
            2 to listOf("${Intent.ACTION_VIEW} https://youtube.com/shorts/Wl4GaBBUP0I"),
            3 to listOf("${Intent.ACTION_VIEW} https://shop.example/"),
            4 to listOf("${Intent.ACTION_VIEW} https://www.youtube.com/shorts/6ajI7fk6gyg"),
            5 to listOf(),
            6 to listOf("${Intent.ACTION_SENDTO} mailto:cs@shop.example"),
        )
        for ((n, expected) in links) {
            val answer = openFaq(n).binding.tvFaqa
            // An answer that is not Spanned yields no spans, so its list is empty.
            val spans = (answer.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java) }.orEmpty()
            val opened = spans.map {
                // Clicks each span in order and records the intent it starts.
                it.onClick(answer)
                shadowOf(phone.activity()).nextStartedActivity.let { intent -> "${intent.action} ${intent.dataString}" }
            }
            assertEquals("FAQ $n", expected, opened)
            // Back through the dispatcher returns to Home before the next row.
            phone.activity().onBackPressedDispatcher.onBackPressed()
            phone.idle(0)
        }
    }

    // ---- steps ----

    private fun fragment(): Fragment =
        (phone.activity().supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun destination() = NavHostFragment.findNavController(fragment()).currentDestination!!.id

    /** Taps FAQ row [n] of Home. */
    private fun openFaq(n: Int): FAQFragment {
        val home = (fragment() as HomeFragment).binding
        // n is 1-based: n = 1 taps llFaq1.
        listOf(home.llFaq1, home.llFaq2, home.llFaq3, home.llFaq4, home.llFaq5, home.llFaq6)[n - 1].performClick()
        phone.idle(0)
        return fragment() as FAQFragment
    }

    /**
     * Looks up a string by its resource name, such as faq3a.
     */
    private fun string(name: String) =
        phone.app.getString(phone.app.resources.getIdentifier(name, "string", phone.app.packageName))

    /** Answers the system's permission request, allowing [allowed]; returns the names it asked for. */
    private fun answer(allowed: Array<String>): List<String> {
        // The permission request appears as an activity started for result; its intent lists the
        // names asked for.
        val request = shadowOf(phone.activity()).nextStartedActivityForResult
        val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(phone.app).grantPermissions(*allowed)
        // One result per requested name, in the same order. For the storage request of audio,
        // video and images with only images allowed, this gives denied, denied, granted.
        val results = names.map { if (it in allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Returned as RESULT_OK with the names and results extras, so the activity's result
        // callback receives the answer.
        shadowOf(phone.activity()).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results.toIntArray()))
        phone.idle(0)
        return names.toList()
    }
}
