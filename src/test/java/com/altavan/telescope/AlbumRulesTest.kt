/*
 * Tests, under Robolectric and without a screen, three layers below the album. The first checks
 * XmlUtil turning a camera listing into DvrFile objects. The second checks how ImagePagingSource
 * turns a page key into a request offset and turns the camera's answer into a Page, Invalid or
 * Error result. The third checks how DashboardViewModel reports a delete in which one request
 * fails. The camera services are dynamic proxies whose handlers build each answer from the call's
 * arguments.
 */
package com.altavan.telescope

import android.os.Looper
import androidx.paging.PagingSource
import com.altavan.telescope.entity.dvr.DvrFile
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.ui.fragment.image.DashboardViewModel
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.altavan.telescope.ui.fragment.image.entity.ImagePagingSource
import com.altavan.telescope.utils.XmlUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules under the album: the camera's file list, its pages, and deleting several files. */
@RunWith(RobolectricTestRunner::class)
class AlbumRulesTest {
    /**
     * Builds one file element whose name, size and time digit come from n. Its keyEvent is n % 2,
     * so an odd n gives "1" and an even n gives "0".
     */
    private fun file(n: Int) =
        "<file><name>/SD/Normal/NO$n.MP4</name><format>mp4</format><size>$n</size><attr>RW</attr><time>2024-05-01 09:00:0$n</time><keyEvent>${n % 2}</keyEvent></file>"

    /**
     * Builds a camera answer: the "0\nOK" status, then a DCIM element holding count files. Because
     * of it % 10, names repeat after nine: list(16) gives NO1 to NO9, NO0, then NO1 to NO6. The
     * paging test counts elements, not distinct names.
     */
    private fun list(count: Int) = "0\nOK\n<DCIM>" + (1..count).joinToString("") { file(it % 10) } + "</DCIM>\n"

    @Test
    fun xmlUtilReadsEachFileAndEmptyElements() {
        // Each element is mapped field by field, and keyEvent follows n % 2.
        assertEquals(listOf(DvrFile(name = "/SD/Normal/NO1.MP4", format = "mp4", size = "1", attr = "RW", time = "2024-05-01 09:00:01", keyEvent = "1"),
            DvrFile(name = "/SD/Normal/NO2.MP4", format = "mp4", size = "2", attr = "RW", time = "2024-05-01 09:00:02", keyEvent = "0")),
            XmlUtil.xml2DvrFile("<DCIM>${file(1)}${file(2)}</DCIM>"))
        // An element with only a name and an empty size tag still gives a DvrFile, equal to one
        // built with the name alone.
        assertEquals(listOf(DvrFile(name = "/SD/Normal/NO3.MP4")), XmlUtil.xml2DvrFile("<DCIM><file><name>/SD/Normal/NO3.MP4</name><size/></file></DCIM>"))
        // An answer with a failing status and no DCIM element gives an empty list rather than
        // throwing.
        assertEquals(emptyList<DvrFile>(), XmlUtil.xml2DvrFile("709\n?\n"))
    }

    @Test
    fun pagingSourceKeysAndFailedAnswers() {
        // Records, in call order, the sixth argument of each camera call; the assertions below
        // show it is the offset into the listing.
        val asked = mutableListOf<Int>()
        // Each load builds a fresh proxy and runs one Refresh of the "Normal" folder, with 48 as
        // the load size.
        fun load(key: Int?, answer: () -> String) = runBlocking {
            // Every ApiServiceKt method goes through this handler, so whatever the source calls
            // returns answer() as the body.
            val camera = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiServiceKt::class.java)) { _, _, args ->
                asked += args[5] as Int
                answer().toResponseBody()
            } as ApiServiceKt
            ImagePagingSource(camera, "Normal").load(PagingSource.LoadParams.Refresh(key, 48, false))
        }
        // A null key is read as page 0. A full page of 16 gives prevKey null and nextKey 1.
        val first = load(null) { list(16) } as PagingSource.LoadResult.Page
        assertEquals(listOf(16, null, 1), listOf(first.data.size, first.prevKey, first.nextKey))
        // Key 2 with 3 files, fewer than a page, gives prevKey 1 and nextKey null, so paging stops
        // there.
        val last = load(2) { list(3) } as PagingSource.LoadResult.Page
        assertEquals(listOf(3, 1, null), listOf(last.data.size, last.prevKey, last.nextKey))
        // The offset is the key times 16: null gives 0 and 2 gives 32. The load size of 48 plays
        // no part.
        assertEquals(listOf(0, 32), asked)
        // A failing status that still carries an empty DCIM element gives Invalid. Without DCIM,
        // or when the call throws, the result is Error.
        assertTrue(load(0) { "709\n?\n<DCIM></DCIM>" } is PagingSource.LoadResult.Invalid)
        assertTrue(load(0) { "709\n?\n" } is PagingSource.LoadResult.Error)
        assertTrue(load(0) { throw IOException("camera gone") } is PagingSource.LoadResult.Error)
    }

    @Test
    fun deletingSeveralWhereOneFails() {
        // The camera answers the first and last, and fails the second.
        val camera = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, args ->
            if (args[1] == "/SD/Normal/2.MP4") Observable.error(IOException("camera gone"))
            else Observable.just("0\nOK\n".toResponseBody())
        } as ApiService
        // The second service returns null from every method.
        val model = DashboardViewModel(camera, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiServiceKt::class.java)) { _, _, _ -> null } as ApiServiceKt)
        val results = mutableListOf<Boolean>()
        // observeForever records every posted value. The clear below drops any value delivered on
        // subscribing, so only what delete posts is counted.
        model.deleteResult.observeForever { results += it }
        results.clear()
        // The requests run in turn here, not on the io threads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The paths match the handler's check on args[1], so only the second item's request fails.
        model.delete((1..3).map { AlbumItem("/SD/Normal/$it.MP4") })
        // Runs the main looper's queued tasks, so posted values reach the observer before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        // Restores the normal io scheduler so later tests are not left on trampoline.
        RxJavaPlugins.reset()
        // The failure posts false; the last answer, a success, does not then report all deleted.
        assertEquals(listOf(false), results)
    }
}
