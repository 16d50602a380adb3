package com.altavan.telescope.http.interceptor

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the request headers every call carries: each request asks for its connection to be closed
 * after the answer.
 */
class HeadInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Connection", "close")
            .build()
        return chain.proceed(request)
    }
}
