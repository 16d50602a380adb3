/*
 * Declares a javax.inject qualifier with binary retention, used to select one of several
 * injectable bindings of a type.
 */
package com.altavan.telescope.annotation

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoLogOkHttp
