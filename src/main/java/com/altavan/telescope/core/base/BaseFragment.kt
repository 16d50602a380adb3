/*
 * Generic fragment base that fixes the lifecycle order for subclasses: onCreate resolves the
 * NavController and calls initData, onCreateView inflates through getBinding and keeps the result
 * in binding, and onViewCreated runs initListener then handleView. Loading dialogs are shown and
 * hidden through DialogUtils, with isLoading tracking the last request.
 */
package com.altavan.telescope.core.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.altavan.telescope.function.VoidCallback
import com.altavan.telescope.ui.widget.LoadingDialog
import com.altavan.telescope.utils.DialogUtils

abstract class BaseFragment<V : ViewBinding> : Fragment() {
    lateinit var binding: V
        protected set
    lateinit var navController: NavController
        protected set

    protected var isLoading = false // 是否在加载中
    private var loadingDialog: LoadingDialog? = null

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so initData cannot touch binding; findNavController throws
        // if the fragment is not inside a navigation host.
        navController = NavHostFragment.findNavController(this)
        initData(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reassigned on every view creation, so binding points at the current view hierarchy once
        // onCreateView has run.
        binding = getBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        handleView(savedInstanceState)
    }

    /** 显示加载状态弹窗 */
    fun showLoading(msg: String = "", onCancelCallback: VoidCallback? = null) {
        DialogUtils.showLoadingDialog(parentFragmentManager, onCancelCallback, msg)
        // Set after asking DialogUtils for the dialog, so it reflects the request, not whether the
        // dialog actually appeared.
        isLoading = true
    }

    /** 隐藏加载状态弹窗 */
    fun dismissLoading() {
        DialogUtils.dismissLoadingDialog()
        isLoading = false
    }

    open fun initData(savedInstanceState: Bundle?) {}
    open fun handleView(savedInstanceState: Bundle?) {}

    open fun onBackPressed() {
        navController.navigateUp()
    }

    /** Must */
    abstract fun getBinding(inflater: LayoutInflater, container: ViewGroup?): V

    /** Must */
    abstract fun initListener()
}
