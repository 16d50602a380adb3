/*
 * Shows a loading dialog with an optional tip text in a transparent window that spans the full
 * width and is centered. Call setMsg before the dialog is created, because the text is only
 * applied in onCreateDialog. An optional callback set through setOnCancelListener runs from
 * onCancel.
 */
package com.altavan.telescope.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.altavan.telescope.databinding.DialogLoadingBinding
import com.altavan.telescope.function.VoidCallback

class LoadingDialog : DialogFragment() {
    private var binding: DialogLoadingBinding? = null

    private var cancelCallback: VoidCallback? = null

    private var msg: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogLoadingBinding.inflate(layoutInflater)
        // A blank message keeps the layout's own tip text.
        if (msg.isNotBlank()) {
            binding?.tvTip?.text = msg
        }
        val builder = AlertDialog.Builder(context)
        // The non-null assertion holds because binding was assigned just above.
        val dialog = builder.setView(binding!!.root).create()
        dialog.window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // full width, centered
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // horizontal margin
            decorView.setPadding(SizeUtils.dp2px(20f), 0, SizeUtils.dp2px(20f), 0)
        }
        dialog.setCanceledOnTouchOutside(false)
        // Both the outside-touch flag and the fragment's cancelable flag are turned off, so
        // neither an outside tap nor the back key dismisses the dialog.
        isCancelable = false
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.call()
    }

    fun setMsg(msg: String) {
        this.msg = msg
    }

    fun setOnCancelListener(callback: VoidCallback? = null) {
        cancelCallback = callback
    }
}
