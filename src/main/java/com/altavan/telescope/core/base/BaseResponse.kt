/*
 * Base response holding a code and message; success means code 0 together with the message exactly
 * OK.
 */
package com.altavan.telescope.core.base

/**
 * 封装标准返回结果
 */
open class BaseResponse(
    val code: Int = -1,
    val message: String = ""
) {
    open fun resultOK(): Boolean {
        return code == 0 && message == "OK"
    }
}
