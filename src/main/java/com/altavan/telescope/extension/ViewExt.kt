/*
 * Click helpers for views: one ignores repeat taps inside a time window, and the other runs its
 * action only while the DVR connection check passes.
 */
package com.altavan.telescope.extension

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.utils.NetworkManager

/**
 * 点击事件防抖
 * @param wait 两次点击间的最小间隔（毫秒），默认为 1 秒
 */
fun View.click(wait: Long = 1000, block: () -> Unit) {
    this.setOnClickListener {
        val nowTime = System.currentTimeMillis()
        // The last accepted tap time is stored in the view's own tag, so each view debounces on
        // its own; 0 means no tap yet.
        val lastTime = it.getTag(R.id.click_stamp) as? Long ?: 0L
        if (nowTime - lastTime > wait) {
            it.setTag(R.id.click_stamp, nowTime)
            block()
        }
    }
}

fun View.dvrClick(block: () -> Unit) {
    this.setOnClickListener {
        if (NetworkManager.isConnectedDVR()) {
            block()
        } else {
            ToastUtils.showShort(R.string.not_connected)
        }
    }
}
