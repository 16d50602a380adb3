/*
 * Builds ObjectAnimator instances for a view's alpha and vertical translation. Neither animator is
 * started here, so the caller must call start() and must cancel the infinite one when it is no
 * longer needed.
 */
package com.altavan.telescope.utils

import android.animation.ObjectAnimator
import android.view.View

object AnimationUtils {

    /**
     * 返回控件的alpha渐变动画
     */
    @JvmStatic
    fun alphaInfiniteAnimator(
        view: View,
        duration: Long = 1000L,
        startAlpha: Float = 1f,
        endAlpha: Float = 0f,
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha).apply {
            setDuration(duration)
            // REVERSE plays start-to-end and then end-to-start, so with the defaults one full fade
            // out and back takes 2000 ms.
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    @JvmStatic
    fun yAnimator(
        view: View,
        duration: Long,
        startY: Float,
        endY: Float
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationY", startY, endY).apply {
            setDuration(duration)
        }
    }
}
