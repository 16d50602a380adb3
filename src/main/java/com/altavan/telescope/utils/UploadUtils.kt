/*
 * Splits a file into 1 MiB byte chunks and uploads them in order as multipart form parts through
 * the injected API service, reporting progress through a callback. uploadOTA checks the file,
 * calls file2chunkList to read every chunk into memory, then sends one chunk at a time. The
 * callback receives a fraction in (0, 1] after each successful chunk, or -1.0 for a missing file,
 * an empty file or any upload error.
 */
package com.altavan.telescope.utils

import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.di.EntryPointFinder
import com.altavan.telescope.http.ApiServiceKt
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

object UploadUtils {
    /**
     * Resolved once, when the object is first accessed, and shared by every upload.
     */
    private val apiService: ApiServiceKt = EntryPointFinder.apiServiceKt

    /**
     * @param file 上传的文件
     */
    fun uploadFile(file: File) {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
            "file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        ).build()
        val part = MultipartBody.Part.createFormData("file", file.name,requestBody)
    }

    suspend fun uploadOTA(file: File, callBack: Consumer<Float>) {
        coroutineScope {
            if (!file.exists()) {
                callBack.accept(-1.0f)
                return@coroutineScope
            }
            // 分割List
            val chunkList = file2chunkList(file)
            LogUtils.d("chunkList size:${chunkList.size},last size:${chunkList.lastOrNull()?.size}")
            // An empty file yields no chunks, so it is reported as a failure just like a missing
            // one.
            if (chunkList.isEmpty()) {
                callBack.accept(-1.0f)
                return@coroutineScope
            }
            // Each async is awaited right away, so chunks go out strictly one after another on the
            // IO dispatcher, never in parallel.
            chunkList.forEachIndexed { index, item ->
                async(Dispatchers.IO) {
                    try {
                        // 转换为MultipartBody的部分
                        val requestBody = item.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        // The last chunk gets an "end" suffix after its index; for three chunks
                        // the names end in tar0, tar1 and tar2end.
                        val fileName = "SD_CarDV.tar$index${if (index == chunkList.lastIndex) "end" else ""}"
                        val part =
                            MultipartBody.Part.createFormData(
                                "file",
                                fileName,
                                requestBody
                            )
                        LogUtils.d("fileName:$fileName,part size:${part.body.contentLength()}")
                        // Progress is (index + 1) / size, so three chunks report about 0.33, 0.67
                        // and 1.0.
                        apiService.upload(part).let { responseBody ->
                            // 回显进度
                            callBack.accept((index.toFloat()+1) / chunkList.size)
                            LogUtils.d("current:$index 上传成功 response:${responseBody.string()}")
                            if (index == chunkList.lastIndex) {
                                LogUtils.d("upload success")
                            }
                        }
                    } catch (e: IOException) {
                        // 网络连接超时或无法连接服务器
                        LogUtils.e("网络连接超时或无法连接服务器")
                        callBack.accept(-1.0f)
                        // Cancelling this chunk's coroutine makes its await() throw, which ends
                        // the loop so no later chunk is sent.
                        cancel()
                    } catch (e: HttpException) {
                        // 服务器返回错误状态码
                        LogUtils.e("Network request failed with status code ${e.code()}")
                        callBack.accept(-1.0f)
                        cancel()
                    }catch (e:Exception){
                        LogUtils.e("其他错误:${e.message}")
                        // A CancellationException also lands here; once the coroutine is no longer
                        // active the failure callback is skipped.
                        if (isActive) {
                            callBack.accept(-1.0f)
                            cancel()
                        }
                    }

                }.await()
            }
        }
    }

    /**
     * 1024 * 1024 = 1,048,576 bytes per chunk, so a 2.5 MiB file becomes chunks of 1 MiB, 1 MiB
     * and 0.5 MiB.
     */
    private const val PACKAGE_LENGTH = 1024 * 1024

    //文件切割传输
    private fun file2chunkList(file: File): List<ByteArray> {
        val bufferSize = PACKAGE_LENGTH
        val chunks: MutableList<ByteArray> = ArrayList()
        FileInputStream(file).use {
            while (true) {
                // A fresh buffer is needed on each pass because full buffers are stored in the
                // list without copying.
                val buffer = ByteArray(bufferSize)
                val len = it.read(buffer)
                // A short read ends the loop and a partial buffer is trimmed with copyOf. A file
                // of exactly 2 MiB gives two full chunks, then a -1 read that adds nothing.
                if (len < bufferSize) {
                    // 读到文件末尾时 len 为 -1
                    if (len > 0) {
                        chunks.add(buffer.copyOf(len))
                    }
                    break
                }
                chunks.add(buffer)
            }
        }
        return chunks
    }
}
