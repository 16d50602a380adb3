/*
 * Exposes the singleton ApiService and the qualified ApiServiceKt from the application component,
 * so code outside injection can fetch the same instances Hilt builds.
 */
package com.altavan.telescope.di

import com.altavan.telescope.annotation.NoLogApiServiceKt
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.http.ApiServiceKt
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt EntryPoint 接口
 * 用于在非 Hilt 管理的类中获取依赖
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApiServiceEntryPoint {
    fun getApiService(): ApiService
    /**
     * The qualifier selects the ApiServiceKt built on the plain client with no logging or header
     * interceptor, not the default binding.
     */
    @NoLogApiServiceKt
    fun getApiServiceKt(): ApiServiceKt
}
