/*
 * Gives code that is not injected a way to reach the network services. Each read resolves the
 * entry point again, but the bindings are singletons, so it returns the same instance every time.
 */
package com.altavan.telescope.di

import com.altavan.telescope.core.App
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.http.ApiServiceKt
import dagger.hilt.android.EntryPointAccessors

object EntryPointFinder {
    val apiService: ApiService
        get() = EntryPointAccessors
            .fromApplication(App.app, ApiServiceEntryPoint::class.java)
            .getApiService()

    val apiServiceKt: ApiServiceKt
        get() = EntryPointAccessors
            .fromApplication(App.app, ApiServiceEntryPoint::class.java)
            .getApiServiceKt()
}
