/*
 * Drives the album screen end to end through the Phone helper. Each test opens the dashboard tab
 * and checks the grids, dialogs and toasts, along with the camera's request log and the phone's
 * local folders. The camera source pages the card's files under day headers. The phone source
 * lists files from the local video folder. Edit mode selects, deletes and downloads. Every test
 * assigns its own Phone, and close() shuts it down after the test.
 */
package com.altavan.telescope

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altavan.telescope.support.Phone
import com.altavan.telescope.support.Phone.toast
import com.altavan.telescope.ui.fragment.image.adapter.AlbumAdapter
import com.altavan.telescope.ui.fragment.image.adapter.FileListAdapter
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.altavan.telescope.utils.AppFileUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 12 to 14: the album's camera and phone sources and its edit mode, from the start. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    private lateinit var phone: Phone

    @After
    fun close() = phone.close()

    @Test
    fun cameraSourceShowsPagesWithDateHeaders() {
        // Starts on the camera's Wi-Fi, with the card's three videos over two days.
        phone = Phone.start(true)
        // With the start's three videos (1 and 2 May): 18 videos over three days, two pages.
        repeat(15) { phone.camera.addVideo(LocalDateTime.of(2024, 5, 3, 8, it)) }
        openAlbum()
        val list = view<RecyclerView>(R.id.rv_content)
        // Waits for 21 items: 18 videos plus 3 day headers, which means both pages have loaded.
        loaded(list, 21)
        val items = (list.adapter as FileListAdapter).snapshot().items
        val days = listOf("2024-05-03", "2024-05-02", "2024-05-01")
        assertEquals(days, items.filterIsInstance<String>())
        // The newest day's 15 videos fill positions 1 to 15. The next header is at 16, with one
        // video at 17. The oldest header is at 18, with two videos after it.
        assertEquals(listOf(0, 16, 18), days.map(items::indexOf))
        // The second page asks for 16 more, starting from offset 16.
        assertTrue(phone.camera.requests().any { it.contains("property=Normal&format=all&count=16&backward=1&from=16") })
        assertTrue(phone.screen().contains("2024-05-03"))

        // The photo tab has 4 items: the two older days' headers, each with one photo.
        click(R.id.tv_photo)
        loaded(list, 4)
        assertEquals(days.drop(1), (list.adapter as FileListAdapter).snapshot().items.filterIsInstance<String>())
        // Thumbnails are then fetched from the card by their /SD/Photo path, which shows up as a
        // GET in the request log.
        phone.until { phone.camera.requests().any { it.contains("GET /SD/Photo/PH") } }
    }

    @Test
    fun cameraSourceWithoutCameraSaysNotConnectedUntilItsWifiIsJoined() {
        // Starts off the camera's Wi-Fi, so the album has no source to load from.
        phone = Phone.start(false)
        openAlbum()
        phone.until { view<TextView>(R.id.tv_error_tip).isShown }
        assertEquals(str(R.string.not_connected), view<TextView>(R.id.tv_error_tip).text)

        // Joined while the album shows: the card's three videos under their two days.
        phone.joinCameraWifi()
        // 5 items: two day headers plus the three videos, loaded without reopening the album.
        loaded(view(R.id.rv_content), 5)
    }

    @Test
    fun editModeSelectsAndDeletesOnTheCamera() {
        phone = Phone.start(true)
        openAlbum()
        val list = view<RecyclerView>(R.id.rv_content)
        // 2024-05-02, video 3, 2024-05-01, video 2, video 1
        loaded(list, 5)
        // Entering edit mode turns the select label into cancel.
        click(R.id.tv_select)
        assertEquals(str(R.string.cancel), view<TextView>(R.id.tv_select).text)
        // Positions 1 and 3 are videos; positions 0 and 2 are headers, so taps there would not
        // select anything.
        tap(list, 1)
        assertEquals("1 video selected", selected())
        tap(list, 3)
        assertEquals("2 videos selected", selected())
        // Select-all toggles: the first press selects all three videos, and the second clears
        // them.
        click(R.id.tv_all)
        assertEquals("3 videos selected", selected())
        click(R.id.tv_all)
        assertEquals("0 videos selected", selected())

        // One selected file gets the single-file prompt; two get the prompt with the count.
        tap(list, 1)
        click(R.id.iv_delete)
        assertEquals(str(R.string.delete_one_tip), dialogText(R.id.tv_content))
        dialogClick(R.id.tv_cancel)
        tap(list, 3)
        click(R.id.iv_delete)
        assertEquals("Delete the 2 selected files?", dialogText(R.id.tv_content))
        // The card's third file is the one left unselected, so it is the one expected to remain.
        val oldest = phone.camera.files("Normal")[2]
        dialogClick(R.id.tv_confirm)
        // 2 items remain: one header and the unselected video.
        phone.until { list.adapter!!.itemCount == 2 }
        assertEquals(listOf(oldest), phone.camera.files("Normal"))
        // One del request is sent per selected file.
        assertEquals(2, phone.camera.requests().count { it.contains("action=del") })
        assertEquals(str(R.string.delete_success), toast())
        // A successful delete leaves edit mode.
        assertEquals(str(R.string.select), view<TextView>(R.id.tv_select).text)

        // The last one gone, the card is empty.
        click(R.id.tv_select)
        // Deleting the only remaining file empties the card, so the grid is replaced by the
        // no-video tip.
        click(R.id.tv_all)
        click(R.id.iv_delete)
        dialogClick(R.id.tv_confirm)
        phone.until { view<TextView>(R.id.tv_error_tip).isShown }
        assertEquals(str(R.string.no_video), view<TextView>(R.id.tv_error_tip).text)
    }

    @Test
    fun editModeDownloadsFromTheCamera() {
        phone = Phone.start(true)
        openAlbum()
        val list = view<RecyclerView>(R.id.rv_content)
        loaded(list, 5)
        click(R.id.tv_select)
        // With all three selected, download is refused with the only-one tip.
        click(R.id.tv_all)
        click(R.id.iv_download)
        assertEquals(str(R.string.only_one_tip), toast())
        // The second press clears the selection, so the single tap that follows selects exactly
        // one video.
        click(R.id.tv_all)
        tap(list, 1)
        click(R.id.iv_download)
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // Waits until the progress dialog is dismissed; a progress of 100 shows the transfer
        // finished.
        phone.until { !progress.isShowing }
        assertEquals(100, progress.progress)
        assertEquals(str(R.string.download_complete), toast())
        assertEquals(str(R.string.select), view<TextView>(R.id.tv_select).text)
        val video = phone.camera.files("Normal")[0].substringAfterLast('/')
        // The local video folder then holds that one file and nothing else.
        assertEquals(listOf(video), AppFileUtils.getLocalVideoDir().list()!!.toList())

        // What the phone has already is skipped: it keeps its own copy of the first photo.
        val photos = phone.camera.files("Photo").map { it.substringAfterLast('/') }
        // Puts a file under the first photo's name with the text "kept", before the download.
        File(AppFileUtils.getLocalPhotoDir().apply { mkdirs() }, photos[0]).writeText("kept")
        click(R.id.tv_photo)
        loaded(list, 4)
        click(R.id.tv_select)
        click(R.id.tv_all)
        click(R.id.iv_download)
        phone.until { !(ShadowDialog.getLatestDialog() as ProgressDialog).isShowing }
        // Every photo is present, the file already there is left untouched, and the others hold
        // the bytes of the test resource the camera serves.
        assertEquals(photos.sorted(), AppFileUtils.getLocalPhotoDir().list()!!.sorted())
        assertEquals("kept", File(AppFileUtils.getLocalPhotoDir(), photos[0]).readText())
        assertArrayEquals(javaClass.getResourceAsStream("/standin/photo.jpg")!!.readBytes(), File(AppFileUtils.getLocalPhotoDir(), photos[1]).readBytes())

        // The phone source shows them.
        click(R.id.tv_native)
        // The phone source has its own grid, rv_album, separate from the camera source's
        // rv_content.
        val local = view<RecyclerView>(R.id.rv_album)
        phone.until { local.adapter!!.itemCount == 4 }
    }

    @Test
    fun phoneSourceListsByDayAndDeletes() {
        // Delete, as the other edit buttons, works on the camera's Wi-Fi only.
        phone = Phone.start(true)
        // Files written here are what the phone source reads.
        val videos = AppFileUtils.getLocalVideoDir()
        // Two days; then names the list leaves out: no dash, no eight digits, a dot-file, not a video.
        val names = listOf("NO20240501-091000-000001.MP4", "NO20240501-092000-000002.MP4", "NO20240502-090000-000003.mov",
            "clip.mp4", "NO2024-1.MP4", ".NO20240503-090000-000004.MP4", "NO20240503-090000-000005.txt")
        names.forEach { File(videos, it).writeText("video") }
        openAlbum()
        click(R.id.tv_native)
        val list = view<RecyclerView>(R.id.rv_album)
        phone.until { list.adapter!!.itemCount > 0 }
        val adapter = list.adapter as AlbumAdapter
        // Days run newest first with headers in dd/MM/yyyy form, and files within a day run newest
        // first.
        assertEquals(listOf("02/05/2024", names[2], "01/05/2024", names[1], names[0]),
            adapter.items.map { if (it is String) it else File((it as AlbumItem).path).name })
        assertTrue(phone.screen().contains("01/05/2024"))

        click(R.id.tv_select)
        tap(list, 1)
        assertEquals("1 video selected", selected())
        click(R.id.iv_delete)
        assertEquals(str(R.string.delete_one_tip), dialogText(R.id.tv_content))
        dialogClick(R.id.tv_confirm)
        // The phone source's toast reports the number of deleted files, not a fixed message.
        assertEquals("1 files deleted", toast())
        assertFalse(File(videos, names[2]).exists())
        // 3 items remain: the older day's header and its two videos.
        phone.until { adapter.items.size == 3 }

        click(R.id.tv_photo)
        // With no local photos, the photo tab shows the no-image status instead of a grid.
        phone.until { view<TextView>(R.id.tv_status).isShown }
        assertEquals(str(R.string.no_image), view<TextView>(R.id.tv_status).text)
    }

    /**
     * Selects the dashboard tab, then idles so navigation and the first load can start.
     */
    private fun openAlbum() {
        phone.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_dashboard
        phone.idle(100)
    }

    /** Waits for the grid to hold the count and the loading dialog to go (it stays up 1 s at least). */
    private fun loaded(list: RecyclerView, count: Int) =
        phone.until { list.adapter!!.itemCount == count && ShadowDialog.getLatestDialog()?.isShowing != true }

    /**
     * Finds views only in the activity's current hierarchy, so the screen holding the id must be
     * showing.
     */
    private fun <T : View> view(id: Int): T = phone.activity().findViewById(id)

    private fun str(id: Int) = phone.app.getString(id)

    /**
     * performClick returns true only when a click listener ran, so a view without one fails here.
     * The 500 ms idle lets the response settle.
     */
    private fun click(id: Int) {
        assertTrue(view<View>(id).performClick())
        phone.idle(500)
    }

    /** Taps the grid's cell at the adapter position. */
    private fun tap(list: RecyclerView, position: Int) {
        // Idles before tapping so the cell is laid out; findViewHolderForAdapterPosition gives
        // null for a cell that is not.
        phone.idle(100)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        phone.idle(100)
    }

    /**
     * The edit bar's count text, for example "2 videos selected".
     */
    private fun selected() = view<TextView>(R.id.tv_selected_num).text.toString()

    /**
     * Reads from whichever dialog was shown last.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /**
     * Clicks inside the last shown dialog, then idles so its action runs.
     */
    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        phone.idle(100)
    }
}
