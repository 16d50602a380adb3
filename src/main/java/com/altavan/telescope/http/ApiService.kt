/*
 * Retrofit endpoints that return RxJava Observables of raw response bodies: firmware upload, a
 * firmware version lookup on a separate host, and reading or setting device configuration through
 * Config.cgi.
 */
package com.altavan.telescope.http

import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @Multipart
    @POST("FWupload.cgi")
    fun upload(@Part filePart: MultipartBody.Part): Observable<ResponseBody>

    /**
     * The absolute URL overrides the base URL, so this request goes to a different server from the
     * others.
     */
    @GET("http://203.0.113.10:8000/download")
    fun getLatestFirmwareVer(@Query("pr") pr: String,
                             @Query("cus") cus: String,
                             @Query("version") version: String,
                             @Query("visitor") visitor: String = "Tester"
    ): Observable<ResponseBody>

    @GET("/cgi-bin/Config.cgi")
    fun commitAction(@Query("action") action: String,
                     @Query("property") property: String
    ): Observable<ResponseBody>

    /**
     * action=set is fixed in the path, so each call supplies only property and value.
     */
    @GET("/cgi-bin/Config.cgi?action=set")
    fun commitCommand(@Query("property") property: String,
                      @Query("value") value: String
    ): Observable<ResponseBody>
}
