/*
 * Downloads a URL into a file on the IO dispatcher, resuming from the file's current length
 * through a Range header and appending the rest. The body is copied in reads of up to 2 KiB, with
 * progress reported after each write and success reported at the end. A failure reaches the
 * callback and cancels the job. Cancellation by the caller stops the copy at the next read without
 * a failure callback.
 */
package com.altavan.telescope.utils

import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.core.JOB_ERROR_MESSAGE
import com.altavan.telescope.di.EntryPointFinder
import com.altavan.telescope.http.ApiServiceKt
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import okio.Buffer
import okio.buffer
import okio.sink

object DownloadUtils {

    private const val SEGMENT_SIZE = 2 * 1024L
    private val apiServiceKt = EntryPointFinder.apiServiceKt

    interface DownloadCallback {

        fun onProgress(progress: Double, downloadSize: Long, totalSize: Long)

        fun onDownloadSuccess(file: File)

        fun onDownloadFail(e: Exception)
    }

    suspend fun download(
        url: String,
        filePath: String,
        callback: DownloadCallback? = null
    ) = coroutineScope {

        async(Dispatchers.IO) {
            try {

                val file = File(filePath)
                // Example: an existing 3000-byte file sends "bytes=3000-", and a missing file or a
                // directory sends "bytes=0-".
                val byteRange = "bytes=${if (file.exists() && file.isFile) file.length() else 0}-"
                val responseBody = apiServiceKt.download(url, byteRange)
                if (responseBody.contentLength() == file.length()) {
                    callback?.onDownloadSuccess(file)
                    return@async
                }
                // The body holds only the remaining bytes, so the length already on disk is added.
                // For example, 7000 remaining plus 3000 on disk gives 10000, and progress starts
                // near 0.3.
                val totalSize = responseBody.contentLength() + file.length()
                LogUtils.d("file length:${file.length()},totalSize:${totalSize}")

                responseBody.source().use { source ->
                    file.sink(append = true).buffer().use { bufferedSink ->
                        val sinkBuffer = Buffer()
                        var downloadSize = file.length()

                        while (source.read(sinkBuffer, SEGMENT_SIZE) != -1L) {
                            // Throws CancellationException once the caller's scope is cancelled,
                            // which ends the copy. The catch below then finds isActive false and
                            // reports nothing.
                            ensureActive()
                            val bufferSize = sinkBuffer.size
                            bufferedSink.write(sinkBuffer, bufferSize)
                            // write moves the whole buffer into the sink and leaves it empty, so
                            // the size of each read is counted once.
                            if (sinkBuffer.size == 0L) {
                                downloadSize += bufferSize
                            }
                            LogUtils.d("buffer size:$bufferSize")
                            val progress = downloadSize.toDouble() / totalSize
                            callback?.onProgress(progress, downloadSize, totalSize)
                            sinkBuffer.clear()
                        }

                        callback?.onDownloadSuccess(file)
                    }
                }
            } catch (e: Exception) {
                if (isActive) {
                    callback?.onDownloadFail(e)
                    LogUtils.e(JOB_ERROR_MESSAGE, "download exception:${e.message}")
                    // Cancelling this async job makes await() throw CancellationException to the
                    // caller after the failure callback has run.
                    cancel()
                }
            }
        }.await()
    }
}
