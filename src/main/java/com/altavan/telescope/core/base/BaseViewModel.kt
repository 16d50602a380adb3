/*
 * Base view model whose launch runs a suspend request in viewModelScope and routes the raw text
 * body to callbacks. The body is read, tested with judgeSuccess, then handed to successCallback; a
 * failed test or thrown exception reaches failCallback and is logged. The returned Job lets
 * callers cancel the request.
 */
package com.altavan.telescope.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.core.JOB_ERROR_MESSAGE
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

open class BaseViewModel : ViewModel() {

    /**
     * 封装请求接口的网络请求方法
     *
     * @param block 请求接口的suspend方法
     * @param judgeSuccess 请求成功的判断,默认匹配请求响应值"0\nOK"
     * @param successCallback 请求成功的回调,当做出正确判断judgeSuccess后会回调此方法
     * @param failCallback 请求失败的回调,judgeSuccess判断失败或请求异常时会回调此方法
     */
    protected fun launch(
        block: suspend () -> ResponseBody,
        judgeSuccess: ((String) -> Boolean) = { result ->
            result.contains("0\nOK")
        },
        successCallback: ((String) -> Unit)? = null,
        failCallback: ((String?) -> Unit)? = null
    ) = viewModelScope.launch {
        // runCatching also catches CancellationException; a cancelled job rethrows it below
        // instead of reporting through failCallback.
        val result = kotlin.runCatching { block() }
        result.onSuccess { responseBody ->
            val responseString = responseBody.string()
            // With the default test, a body of 0, newline, OK matches; any other body reaches
            // failCallback as the fixed text Error Response, while the real body only goes to the
            // log.
            if (judgeSuccess(responseString)) {
                successCallback?.invoke(responseString)
            } else {
                failCallback?.invoke("Error Response")
                LogUtils.e(JOB_ERROR_MESSAGE, "Error Response:$responseString")
            }
        }
        result.onFailure {
            if (it is CancellationException) throw it
            LogUtils.e(JOB_ERROR_MESSAGE, "请求失败,错误信息:${it.message}")
            // The exception message passed here may be null.
            failCallback?.invoke(it.message)
        }
    }
}
