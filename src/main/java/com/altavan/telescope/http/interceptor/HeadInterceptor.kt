package com.altavan.telescope.http.interceptor

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the request headers every call carries. The camera's small web server answers one request
 * per connection, so each request asks for the connection to be closed afterwards.
 */
class HeadInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Connection", "close")
            .build()
        return chain.proceed(request)
    }
}
