/*
 * Builds the app's networking graph and a few shared singletons. An OkHttpClient with body logging
 * and HeadInterceptor feeds a Retrofit that uses Gson conversion and RxJava3 call adapters, and
 * that Retrofit creates both ApiService and ApiServiceKt. A second, qualified chain builds a
 * client without interceptors and a Retrofit without a converter, and it yields a separate
 * ApiServiceKt. Every binding is scoped to the singleton component, so each client, Retrofit and
 * service is built once and then shared.
 */
package com.altavan.telescope.di

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.altavan.telescope.annotation.NoLogApiServiceKt
import com.altavan.telescope.annotation.NoLogOkHttp
import com.altavan.telescope.annotation.NoLogRetrofit
import com.altavan.telescope.core.APP_SHARED_PREF
import com.altavan.telescope.core.App
import com.altavan.telescope.core.BASE_URL
import com.altavan.telescope.core.HTTP_RESPONSE
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.http.interceptor.HeadInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@InstallIn(SingletonComponent::class)
@Module
object AppModule {
    @Singleton
    @Provides
    fun provideApiService(retrofit: Retrofit): ApiService {
        // Both unqualified services are created from the same logging Retrofit instance.
        return retrofit.create(ApiService::class.java)
    }

    @Singleton
    @Provides
    fun provideApiServiceKt(retrofit: Retrofit): ApiServiceKt {
        return retrofit.create(ApiServiceKt::class.java)
    }

    @Singleton
    @Provides
    fun provideRetrofitClient(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder().client(okHttpClient).baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    }

    @Singleton
    @Provides
    fun provideOkhttpClient(
        headInterceptor: HeadInterceptor
    ): OkHttpClient {
        // Each log line goes to LogUtils under the HTTP_RESPONSE tag. BODY level logs headers and
        // full bodies, so every body is buffered into memory.
        val logInterceptor = HttpLoggingInterceptor { message -> LogUtils.d(HTTP_RESPONSE, "OkHttp------>\n$message") }
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val builder = OkHttpClient.Builder()
        // Write, read and connect timeouts are each 30 seconds, the same values the no-log client
        // uses.
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        // Application interceptors run in the order they are added, so the logger sees each
        // request before HeadInterceptor changes it, and headers added there do not appear in the
        // log.
        builder.addInterceptor(logInterceptor)
        builder.addInterceptor(headInterceptor)

        return builder.build()
    }

    @NoLogApiServiceKt
    @Singleton
    @Provides
    fun provideApiServiceKtNoLog(@NoLogRetrofit retrofit: Retrofit): ApiServiceKt {
        return retrofit.create(ApiServiceKt::class.java)
    }

    @NoLogOkHttp
    @Singleton
    @Provides
    fun provideNoLogOkhttpClient(): OkHttpClient {
        // No interceptors are added, so requests carry no HeadInterceptor headers and nothing is
        // logged.
        val builder = OkHttpClient.Builder()
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        return builder.build()
    }

    @NoLogRetrofit
    @Singleton
    @Provides
    fun provideNoLogRetrofitClient(@NoLogOkHttp okHttpClient: OkHttpClient): Retrofit {
        // No converter factory is added, so services from this Retrofit can only use types
        // Retrofit converts on its own, such as ResponseBody.
        return Retrofit.Builder().client(okHttpClient).baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    @Singleton
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().disableHtmlEscaping().create()
    }

    @Singleton
    @Provides
    fun provideSP(): SharedPreferences {
        // App.app must already be set before the first injection of SharedPreferences.
        return App.app.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE)
    }
}
