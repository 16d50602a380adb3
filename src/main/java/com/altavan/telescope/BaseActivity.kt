package com.altavan.telescope

import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompat activity that the app's activities extend.
 */
abstract class BaseActivity : AppCompatActivity()
