/*
 * Tests the album's viewers: the ExoPlayer video screen for camera and phone videos, the phone
 * photo viewer, the camera photo preview, and the media time format. Each test opens the album tab
 * and then calls tapCell, which waits for the grid to be filled and the loading dialog to close
 * before tapping a cell. Helpers read the current fragment's views, its ExoPlayerFragment's player
 * and the latest dialog. Downloads are checked against the files under phone.card and the camera's
 * request log. Deletes are checked by the camera's file list or by which phone files remain. close
 * shuts the phone only if a test started one; the time-format test never does.
 */
package com.altavan.telescope

import android.app.ProgressDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.altavan.telescope.player.ExoPlayerFragment
import com.altavan.telescope.support.Phone
import com.altavan.telescope.support.Phone.toast
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel
import com.altavan.telescope.utils.AppFileUtils
import com.altavan.telescope.utils.CommonUtils
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 15 to 17: the video player, the phone photo viewer and the camera photo preview, from the album. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var phone: Phone

    @After
    fun close() {
        if (::phone.isInitialized) phone.close()
    }

    @Test
    fun cameraVideoPlaysDownloadsAndDeletes() {
        phone = Phone.start(true)
        // The grid comment puts the newest video at position 1, and the test matches it with
        // videos[0], so files lists the newest first.
        val videos = phone.camera.files("Normal")
        openAlbum()
        // 2024-05-02, video 3, 2024-05-01, video 2, video 1: the newest.
        tapCell(R.id.rv_content, 5, 1)
        val name = videos[0].substringAfterLast('/')
        assertEquals(name, text(R.id.pictureplayerbar_title))
        val player = player()
        phone.until { player.isPlaying }
        // The player streams from the camera over HTTP: the URI is the host plus the camera's file
        // path, and the camera logs a GET for that path.
        assertEquals("http://192.72.1.1" + videos[0], player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(phone.camera.requests().any { it == "192.72.1.1 GET " + videos[0] })
        phone.until { text(R.id.tv_time_current) != "00:00" }
        // The video's total time shows as 00:02.
        assertEquals("00:02", text(R.id.tv_time_total))
        // The button shows the stop drawable while playing and the play drawable while paused.
        assertEquals(R.drawable.selector_devicefunctionbar_imagebtn_stop, look(R.id.iv_plaOrPause2))

        click(R.id.iv_plaOrPause2)
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.selector_devicefunctionbar_imagebtn_play, look(R.id.iv_plaOrPause2))
        click(R.id.iv_plaOrPause2)
        phone.until { player.isPlaying }
        assertEquals(R.drawable.selector_devicefunctionbar_imagebtn_stop, look(R.id.iv_plaOrPause2))

        // The toolbar hides after 5 s; a tap brings it back.
        phone.idle(5000)
        assertFalse(view<View>(R.id.rl_toolbar).isShown || view<View>(R.id.rl_control).isShown)
        // A tap on the fragment's root view is handled, and both bars show again.
        assertTrue(current().requireView().performClick())
        assertTrue(view<View>(R.id.rl_toolbar).isShown && view<View>(R.id.rl_control).isShown)

        // The download is tried first with the card out. Then the real download runs: the dialog
        // reaches 100, the saved file matches the card's copy in length, and the album's phone
        // list picks it up.
        downloadFailsWithoutTheCard(File(AppFileUtils.getLocalVideoDir(), name))
        click(R.id.iv_download)
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        phone.until { !progress.isShowing }
        assertEquals(100, progress.progress)
        assertEquals(phone.app.getString(R.string.download_complete), toast())
        assertEquals(File(phone.card, "Normal/$name").length(), File(AppFileUtils.getLocalVideoDir(), name).length())
        phone.until { phoneFiles().any { it.name == name } }
        // A second download of the same video only says it is already downloaded.
        click(R.id.iv_download)
        assertEquals(phone.app.getString(R.string.video_downloaded), toast())

        click(R.id.iv_delete)
        assertEquals(phone.app.getString(R.string.tip_sure_del), dialogText(R.id.tv_content))
        dialogClick(R.id.tv_confirm)
        // Confirming the delete returns to the album, and the camera no longer lists the deleted
        // video.
        phone.until { destination() == R.id.fragment_dashboard }
        assertEquals(videos.drop(1), phone.camera.files("Normal"))
    }

    @Test
    fun previousAndNextStopAtTheEndsAndTheSeekBarSeeks() {
        phone = Phone.start(true)
        val videos = phone.camera.files("Normal")
        openAlbum()
        tapCell(R.id.rv_content, 5, 1)
        val player = player()
        // An alpha of 0.3 marks a button with nowhere to go; at the newest video there is no
        // previous one.
        assertEquals(0.3f, view<View>(R.id.iv_pre).alpha)
        // Tapping it anyway keeps the same video.
        click(R.id.iv_pre)
        assertEquals(videos[0].substringAfterLast('/'), text(R.id.pictureplayerbar_title))
        click(R.id.iv_next)
        // Two taps on next go from videos[0] to videos[2], the last, so next dims and previous
        // brightens; a third tap stays on videos[2].
        click(R.id.iv_next)
        assertEquals(1f, view<View>(R.id.iv_pre).alpha)
        assertEquals(0.3f, view<View>(R.id.iv_next).alpha)
        click(R.id.iv_next)
        assertEquals(videos[2].substringAfterLast('/'), text(R.id.pictureplayerbar_title))
        phone.until { player.isPlaying }
        assertEquals("http://192.72.1.1" + videos[2], player.currentMediaItem!!.localConfiguration!!.uri.toString())
        click(R.id.iv_pre)
        assertEquals(videos[1].substringAfterLast('/'), text(R.id.pictureplayerbar_title))
        // Going back one to videos[1] brightens next again.
        assertEquals(1f, view<View>(R.id.iv_next).alpha)

        phone.until { player.isPlaying }
        // After four videos, a pause still reaches the screen once.
        val states = mutableListOf<Int>()
        (current().childFragmentManager.findFragmentById(R.id.player) as ExoPlayerFragment).setListener { states += it }
        click(R.id.iv_plaOrPause2)
        // The pause gives exactly one STATE_READY report, not one for each earlier video.
        assertEquals(listOf(Player.STATE_READY), states)
        val seekBar = view<SeekBar>(R.id.sb_time)
        // A progress of 1500 applied through the stop-tracking callback seeks the player to at
        // least 1500 ms.
        seekBar.progress = 1500
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        phone.until { player.currentPosition >= 1500 }
    }

    @Test
    fun cameraDownloadUrlDropsDotSUnderscore() {
        phone = Phone.start(true)
        val card = File(phone.card, "Normal")
        // The most recently modified file on the card is renamed with .s_ inserted before .MP4, so
        // A.MP4 becomes A.s_.MP4.
        val old = card.listFiles()!!.maxByOrNull { it.lastModified() }!!
        val name = old.name.replace(".MP4", ".s_.MP4")
        val renamed = File(card, name)
        assertTrue(old.renameTo(renamed))
        openAlbum()
        tapCell(R.id.rv_content, 5, 1)
        // The player and the title take the camera's path as it is; the download drops ".s_" from the URL only.
        assertEquals(name, text(R.id.pictureplayerbar_title))
        phone.until { player().isPlaying }
        assertTrue(phone.camera.requests().any { it == "192.72.1.1 GET /SD/Normal/$name" })
        click(R.id.iv_download)
        phone.until { !ShadowDialog.getLatestDialog().isShowing }
        // The download's GET uses the name without .s_, but the file saved on the phone keeps the
        // .s_ name and has the card file's length.
        assertTrue(phone.camera.requests().any { it == "192.72.1.1 GET /SD/Normal/" + name.replace(".s_", "") })
        assertEquals(renamed.length(), File(AppFileUtils.getLocalVideoDir(), name).length())
    }

    @Test
    fun phoneVideoPlaysItsFileAndDeletes() {
        phone = Phone.start(true)
        // Two phone videos, dated by their names. The grid shows them newest first under date
        // headers.
        val files = listOf("NO20240501-090000-000001.MP4", "NO20240502-090000-000002.MP4").map {
            File(AppFileUtils.getLocalVideoDir(), it).apply { writeBytes(sample("video.mp4")) }
        }
        openAlbum()
        click(R.id.tv_native)
        // 02/05/2024, file 2, 01/05/2024, file 1: the older.
        tapCell(R.id.rv_album, 4, 3)
        assertEquals(files[0].name, text(R.id.pictureplayerbar_title))
        // Phone videos have no download button.
        assertFalse(view<View>(R.id.iv_download).isShown)
        val player = player()
        phone.until { player.isPlaying }
        assertEquals("file://" + files[0].path, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // At the older video there is no next one; previous goes to the newer one.
        assertEquals(0.3f, view<View>(R.id.iv_next).alpha)
        click(R.id.iv_pre)
        assertEquals(files[1].name, text(R.id.pictureplayerbar_title))

        click(R.id.iv_delete)
        dialogClick(R.id.tv_confirm)
        assertEquals(phone.app.getString(R.string.delete_success), toast())
        phone.until { destination() == R.id.fragment_dashboard }
        // The video deleted is the one on screen, not the one the player was opened with.
        assertFalse(files[1].exists())
        assertTrue(files[0].exists())
    }

    @Test
    fun phonePhotoViewerSwipesTogglesTheToolbarAndDeletes() {
        phone = Phone.start(true)
        val files = listOf("PH20240501-120000-000001.JPG", "PH20240502-120000-000002.JPG").map {
            File(AppFileUtils.getLocalPhotoDir(), it).apply { writeBytes(sample("photo.jpg")) }
        }
        openAlbum()
        click(R.id.tv_native)
        click(R.id.tv_photo)
        // Position 3 of the four rows (date, newer photo, date, older photo) is the older photo.
        tapCell(R.id.rv_album, 4, 3)
        assertEquals(R.id.fragment_display_photo, destination())
        val pager = view<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        // The list is newest first: the older photo is page 1.
        assertEquals(1, pager.currentItem)
        // The title shows the file name without its extension.
        phone.until { text(R.id.pictureplayerbar_title) == "PH20240501-120000-000001" }
        pager.setCurrentItem(0, false)
        phone.idle(100)
        assertEquals("PH20240502-120000-000002", text(R.id.pictureplayerbar_title))

        // Single taps toggle the toolbar off and on. Left showing, it hides by itself after 5 s,
        // and the last tap brings it back for the delete.
        tapScreen()
        assertFalse(view<View>(R.id.rl_toolbar).isShown)
        tapScreen()
        assertTrue(view<View>(R.id.rl_toolbar).isShown)
        phone.idle(5000)
        assertFalse(view<View>(R.id.rl_toolbar).isShown)
        tapScreen()

        click(R.id.iv_delete)
        assertEquals(phone.app.getString(R.string.tip_sure_del), dialogText(R.id.tv_content))
        dialogClick(R.id.tv_confirm)
        assertEquals(phone.app.getString(R.string.delete_success), toast())
        phone.until { destination() == R.id.fragment_dashboard }
        // The photo deleted is the one on screen, not the one the viewer was opened with.
        assertFalse(files[1].exists())
        assertTrue(files[0].exists())
    }

    @Test
    fun cameraPhotoPreviewPagesDownloadsAndDeletes() {
        phone = Phone.start(true)
        val photos = phone.camera.files("Photo")
        openAlbum()
        click(R.id.tv_photo)
        // 2024-05-02, photo 2, 2024-05-01, photo 1: the older.
        tapCell(R.id.rv_content, 4, 3)
        assertEquals(R.id.fragment_photo_preview, destination())
        val pager = view<ViewPager2>(R.id.viewPager)
        // The preview opens on the tapped photo, page 1 of the newest-first list.
        assertEquals(1, pager.currentItem)
        assertEquals(photos[1].substringAfterLast('/'), text(R.id.pictureplayerbar_title))
        // Waits for page 1's image to load before paging to the newer photo.
        phone.until { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ImageView>(R.id.photo)?.drawable != null }
        pager.setCurrentItem(0, false)
        phone.idle(100)
        val name = photos[0].substringAfterLast('/')
        assertEquals(name, text(R.id.pictureplayerbar_title))

        downloadFailsWithoutTheCard(File(AppFileUtils.getLocalPhotoDir(), name))
        click(R.id.iv_download)
        phone.until { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(phone.app.getString(R.string.download_complete), toast())
        // The photo download's request is logged under a different host from the video requests.
        assertTrue(phone.camera.requests().any { it == "203.0.113.1 GET " + photos[0] })
        assertEquals(File(phone.card, "Photo/$name").length(), File(AppFileUtils.getLocalPhotoDir(), name).length())
        phone.until { phoneFiles().any { it.name == name } }
        click(R.id.iv_download)
        assertEquals(phone.app.getString(R.string.photo_downloaded), toast())

        click(R.id.iv_delete)
        dialogClick(R.id.tv_confirm)
        phone.until { destination() == R.id.fragment_dashboard }
        // After the delete, the camera lists every photo except the first.
        assertEquals(photos.drop(1), phone.camera.files("Photo"))
    }

    @Test
    fun mediaTimeIsMinutesAndSecondsWithinTheHour() {
        // Milliseconds become mm:ss with whole hours dropped. 999 gives 00:00, 65,000 gives 01:05,
        // and 3,725,000 (1 h 2 min 5 s) gives 02:05.
        assertEquals("00:00", CommonUtils.getMediaTime(999))
        assertEquals("01:05", CommonUtils.getMediaTime(65_000))
        assertEquals("59:59", CommonUtils.getMediaTime(3_599_000))
        assertEquals("02:05", CommonUtils.getMediaTime(3_725_000))
    }

    private fun openAlbum() {
        phone.activity().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.fragment_dashboard
        phone.idle(100)
    }

    /** Waits for the grid to hold its rows and the loading dialog to go, then taps the cell at the position. */
    private fun tapCell(list: Int, rows: Int, position: Int) {
        phone.until {
            // rows counts every item, date headers included. A childCount equal to it means every
            // cell is laid out, so findViewHolderForAdapterPosition can find the tapped one.
            view<RecyclerView>(list).adapter?.itemCount == rows && view<RecyclerView>(list).childCount == rows &&
                ShadowDialog.getLatestDialog()?.isShowing != true
        }
        view<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        phone.idle(300)
    }

    private fun current(): Fragment {
        val host = phone.activity().supportFragmentManager.findFragmentById(R.id.fg_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun destination() = NavHostFragment.findNavController(current()).currentDestination!!.id

    private fun player(): Player =
        (current().childFragmentManager.findFragmentById(R.id.player) as ExoPlayerFragment).player!!

    /** The phone's files as the album and the viewers last loaded them. */
    private fun phoneFiles() = ViewModelProvider(phone.activity())[LocalFileViewModel::class.java].fileListLiveData.value.orEmpty()

    /** With the card pulled, a download the camera cannot serve says so and leaves no file; then the card goes back. */
    private fun downloadFailsWithoutTheCard(file: File) {
        // The camera cannot serve the file while the card is out, so the download must fail.
        phone.camera.setSdCardIn(false)
        click(R.id.iv_download)
        phone.until { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(phone.app.getString(R.string.download_error), toast())
        assertFalse(file.exists())
        phone.camera.setSdCardIn(true)
    }

    private fun <T : View> view(id: Int): T = phone.activity().findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** The drawable resource the image view shows. */
    private fun look(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    private fun click(id: Int) {
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view<View>(id).performClick())
        phone.idle(300)
    }

    /** A single tap in the middle of the screen, confirmed once the double-tap time has passed. */
    private fun tapScreen() {
        val root = current().requireView()
        val now = SystemClock.uptimeMillis()
        // Down and up 50 ms apart at the centre make one tap. The 400 ms idle after it exceeds the
        // platform's 300 ms double-tap timeout, so it counts as a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.width / 2f, root.height / 2f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, root.width / 2f, root.height / 2f, 0))
        phone.idle(400)
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        phone.idle(100)
    }

    /**
     * Reads a sample file from the test classpath, which must contain it.
     */
    private fun sample(name: String) = javaClass.getResourceAsStream("/standin/$name")!!.readBytes()
}
