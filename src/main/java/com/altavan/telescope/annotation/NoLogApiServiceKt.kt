/*
 * Declares a javax.inject qualifier, kept in compiled classes but hidden from reflection, to tell
 * injected bindings apart.
 */
package com.altavan.telescope.annotation

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoLogApiServiceKt
