/*
 * Hilt application class that, in onCreate, publishes itself and one shared AppViewModel through
 * companion properties with private setters, then registers an app foreground and background
 * listener. Both companion properties are lateinit, so reading either before onCreate has run
 * throws.
 */
package com.altavan.telescope.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import dagger.hilt.android.HiltAndroidApp

/**
 * 全局Application
 */
@HiltAndroidApp
class App : Hilt_App() {

    companion object {
        lateinit var app: App
            private set

        lateinit var appViewModel: AppViewModel
            private set
    }

    private val sharedPreferences: SharedPreferences by lazy {
        getSharedPreferences(
            APP_SHARED_PREF,
            Context.MODE_PRIVATE
        )
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        // Built straight from the factory rather than through a ViewModelStore, so it has no owner
        // and lives as long as the static field holds it.
        appViewModel = ViewModelProvider.AndroidViewModelFactory(this).create(AppViewModel::class.java)
        registerAppStatusListener()
    }

    private fun registerAppStatusListener() {
        AppUtils.registerAppStatusChangedListener(object :
            Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
            }

            override fun onBackground(activity: Activity?) {
            }
        })
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
