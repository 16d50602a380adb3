/*
 * Keeps one shared loading dialog, and the time it was shown, in object-level state that stays
 * between a show call and a dismiss call. Showing the dialog starts a 5000 ms timeout, which
 * closes it with a toast. Dismissing waits until the dialog has been visible for at least 1000 ms
 * and re-posts itself on the main-thread handler if it is called too early.
 */
package com.altavan.telescope.utils

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.function.VoidCallback
import com.altavan.telescope.ui.widget.LoadingDialog

object DialogUtils {

    const val TAG = "DEFAULT_DIALOG"

    private var loadingDialog: LoadingDialog? = null
    private var startTime = 0L
    private const val MIN_SHOW_TIME = 1000
    private const val MAX_SHOW_TIME = 5000L

    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val autoDismiss = Runnable {
        if (loadingDialog?.isAdded == true) {
            loadingDialog!!.dismissAllowingStateLoss()
            startTime = 0
            ToastUtils.showShort(R.string.load_timeout)
        }
    }

    /**
     * 显示LoadingDialog
     */
    @JvmStatic
    fun showLoadingDialog(
        fragmentManager: FragmentManager,
        cancelListener: VoidCallback? = null,
        msg: String = ""
    ) {

        // A dialog already found under TAG is reused as it is, so the listener and message passed
        // here apply only when a new dialog is created.
        loadingDialog = fragmentManager.findFragmentByTag(TAG) as LoadingDialog?
            ?: LoadingDialog().apply {
                setOnCancelListener(cancelListener)
                setMsg(msg)
            }

        // When the dialog is already showing, this returns before startTime is reset or a second
        // timeout is posted.
        if (loadingDialog!!.isAdded) return

        loadingDialog?.show(fragmentManager, TAG)
        startTime = System.currentTimeMillis()
        mainHandler.postDelayed(autoDismiss, MAX_SHOW_TIME)
    }

    /**
     * 移除loadingDialog
     */
    @JvmStatic
    fun dismissLoadingDialog() {
        val diff = System.currentTimeMillis() - startTime
        if (diff >= MIN_SHOW_TIME) {
            // The screen that showed it may be gone by now, e.g. left within the first second.
            loadingDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
            loadingDialog = null
            startTime = 0
            mainHandler.removeCallbacks(autoDismiss)
        } else {
            // Example: a call 300 ms after showing retries after 700 ms. When startTime is 0, the
            // difference is large, so the first branch runs at once.
            mainHandler.postDelayed({
                dismissLoadingDialog()
            }, MIN_SHOW_TIME - diff)
        }
    }
}
