/*
 * Tests the firmware helpers directly against the camera that Phone.start brings up:
 * UploadUtils.uploadOTA pushing a local file, DownloadUtils.download filling it, and OTAViewModel
 * reporting the device and latest versions. All tests in one instance share a temp file and a
 * synchronized progress list. start creates the phone before every test, and close shuts it and
 * deletes the file afterwards. push and download wrap the suspending calls in runBlocking, so the
 * assertions that follow them run only after the transfer has returned.
 */
package com.altavan.telescope

import androidx.lifecycle.ViewModelProvider
import com.altavan.telescope.support.Phone
import com.altavan.telescope.ui.fragment.ota.OTAViewModel
import com.altavan.telescope.utils.DownloadUtils
import com.altavan.telescope.utils.UploadUtils
import java.io.File
import java.util.Collections
import java.util.function.Consumer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the firmware update: chunking the push, resuming the download, reading the versions. */
@RunWith(RobolectricTestRunner::class)
class FirmwareRulesTest {
    private lateinit var phone: Phone
    /**
     * Created per test instance; JUnit 4 makes a new instance for each test, so each test gets its
     * own file, which close deletes.
     */
    private val file = File.createTempFile("firmware", ".lzm")
    /**
     * Synchronized so that the values the upload callback adds and the values the assertions read
     * go through one lock.
     */
    private val progress = Collections.synchronizedList(ArrayList<Float>())

    @Before
    fun start() {
        phone = Phone.start(true)
    }

    @After
    fun close() {
        phone.close()
        file.delete()
    }

    @Test
    fun pushGoesInChunksOfOneMiB() {
        val mib = 1024 * 1024
        // Exactly 2 MiB: with 1 MiB chunks that is two pushes, so progress reports 1/2 = 0.5 and
        // then 2/2 = 1.0.
        file.writeBytes(phone.camera.latestFirmware().copyOf(2 * mib))
        push()
        assertEquals(listOf(0.5f, 1.0f), progress)
        assertArrayEquals(file.readBytes(), phone.camera.uploadedFirmware())

        // Five bytes past 2 MiB need a third chunk of 5 bytes, so there are three progress values.
        // requests() is not cleared between the pushes, so the five upload requests are 2 from the
        // first push plus 3 from this one.
        file.writeBytes(phone.camera.latestFirmware().copyOf(2 * mib + 5))
        progress.clear()
        push()
        assertEquals(3, progress.size)
        assertEquals(5, phone.camera.requests().count { it.contains("FWupload") })
        assertArrayEquals(file.readBytes(), phone.camera.uploadedFirmware())
    }

    @Test
    fun emptyOrMissingFileIsNotPushed() {
        // An empty file and then a missing one each report -1.0 once, and neither sends an upload
        // request.
        file.writeBytes(ByteArray(0))
        push()
        file.delete()
        push()
        assertEquals(listOf(-1.0f, -1.0f), progress)
        assertTrue(phone.camera.requests().none { it.contains("FWupload") })
    }

    @Test
    fun downloadResumesFromAPartialFile() {
        val firmware = phone.camera.latestFirmware()
        // The first 10,000 bytes act as a partial download. The download must append the rest, so
        // the file ends equal to the full firmware and the last total reported is its full length.
        file.writeBytes(firmware.copyOf(10_000))
        val result = download()
        assertEquals("success", result[0])
        assertEquals(firmware.size.toLong(), result[1])
        assertArrayEquals(firmware, file.readBytes())
    }

    @Test
    fun downloadOfACompleteFile() {
        val firmware = phone.camera.latestFirmware()
        file.writeBytes(firmware)
        // The server has nothing after the end (416): the file stays as it is, nothing is appended.
        runCatching { download() }
        assertArrayEquals(firmware, file.readBytes())
    }

    @Test
    fun versionReplies() {
        val vm = ViewModelProvider(phone.activity())[OTAViewModel::class.java]
        // Asked before the camera's version is read: the query waits for it.
        vm.getLatestVersion()
        // The request was made before the device version was known; once the latest version
        // arrives, both values are filled.
        phone.until { vm.latestFwVersion.value!!.isNotEmpty() }
        assertEquals("V1.0", vm.deviceFwVersion.value)
        assertEquals("3600/V1.1", vm.latestFwVersion.value)
        // The query carries the device's version V1.0, and the reply is reported as
        // product/version, 3600/V1.1.
        assertTrue(phone.camera.requests().last().endsWith("download?pr=3600&cus=ALTAVAN&version=V1.0&visitor=Customer"))

        // The firmware server out of reach.
        phone.camera.close()
        // With the camera closed, the same call ends with latestFwVersion set to ErrorResult.
        vm.getLatestVersion()
        phone.until { vm.latestFwVersion.value == "ErrorResult" }
    }

    /**
     * Adds each progress value the upload reports to the shared list.
     */
    private fun push() = runBlocking { UploadUtils.uploadOTA(file, Consumer { progress.add(it) }) }

    /** Downloads the latest firmware into the file: "success" or "fail", and the total size seen. */
    private fun download(): List<Any?> {
        // Slot 0 holds the outcome and slot 1 the last totalSize seen; a slot stays null if its
        // callback never runs.
        val result = arrayOfNulls<Any>(2)
        runBlocking {
            DownloadUtils.download("http://ota.example:8000/getfile/?path=3600/V1.1", file.path,
                object : DownloadUtils.DownloadCallback {
                    override fun onProgress(progress: Double, downloadSize: Long, totalSize: Long) {
                        // Overwritten on every progress call, so only the last total is kept.
                        result[1] = totalSize
                    }

                    override fun onDownloadSuccess(file: File) {
                        result[0] = "success"
                    }

                    override fun onDownloadFail(e: Exception) {
                        result[0] = "fail $e"
                    }
                })
        }
        return result.toList()
    }
}
