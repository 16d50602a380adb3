/*
 * Coroutine form of the device and firmware endpoints, where suspend functions return response
 * bodies directly, with added streamed downloads and album file listing.
 */
package com.altavan.telescope.http

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiServiceKt {
    @Multipart
    @POST("FWupload.cgi")
    suspend fun upload(@Part filePart: MultipartBody.Part): ResponseBody

    /**
     * The absolute URL bypasses the base URL; unlike the Rx version, visitor has no default.
     */
    @GET("http://ota1.firmware.example:8000/download")
    suspend fun getLatestFWVersion(
        @Query("pr") pr: String,
        @Query("cus") cus: String,
        @Query("version") version: String,
        @Query("visitor") visitor: String
    ): ResponseBody

    @GET("/cgi-bin/Config.cgi")
    suspend fun commitAction(
        @Query("action") action: String,
        @Query("property") property: String
    ): ResponseBody

    @GET("/cgi-bin/Config.cgi?action=set")
    suspend fun commitCommand(
        @Query("property") property: String,
        @Query("value") value: String
    ): ResponseBody

    @GET
    @Streaming
    suspend fun download(@Url url: String, @Header("Range") range: String? = null): ResponseBody

    /**
     * format and backward default to "all" and "1", so callers usually pass only action, property,
     * count and from.
     */
    @GET("/cgi-bin/Config.cgi")
    suspend fun getAlbumFiles(
        @Query("action") action: String,
        @Query("property") property: String,
        @Query("format") format: String = "all",
        @Query("count") count: Int,
        @Query("backward") backward: String = "1",
        @Query("from") from: Int
    ): ResponseBody
}
