/*
 * Declares a javax.inject qualifier, stored in the binary but not visible at runtime, to
 * distinguish injected bindings of a type.
 */
package com.altavan.telescope.annotation

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoLogRetrofit
