package com.altavan.telescope.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dagger qualifier; BINARY retention keeps it in bytecode but hides it from reflection.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NoLogApiServiceKt
