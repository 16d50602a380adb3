/*
 * Callback with no arguments and no result, usable as a Kotlin lambda.
 */
package com.altavan.telescope.function

fun interface VoidCallback{
    fun call()
}
