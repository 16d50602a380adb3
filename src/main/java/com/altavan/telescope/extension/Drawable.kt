/*
 * Builds placeholder drawables: a spinning circular loading indicator and an error icon, both
 * tinted with the same colour resource.
 */
package com.altavan.telescope.extension

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.blankj.utilcode.util.SizeUtils
import com.altavan.telescope.R

fun getDrawableLoading(context: Context): CircularProgressDrawable =
    CircularProgressDrawable(context).apply {
        strokeWidth = SizeUtils.dp2px(2f).toFloat()
        centerRadius = SizeUtils.dp2px(20f).toFloat()
        setColorSchemeColors(ContextCompat.getColor(context, R.color.c_65e7b4))
        // Started here, so the returned drawable is already animating when the caller gets it.
        start()
    }

fun getDrawableError(context: Context): Drawable? =
    ContextCompat.getDrawable(context, R.drawable.ic_error)
        ?.apply { setTint(ContextCompat.getColor(context, R.color.c_65e7b4)) }
