/*
 * Holds one album entry: its path, plus optional source, media type, time and selection flags.
 */
package com.altavan.telescope.ui.fragment.image.entity

data class AlbumItem @JvmOverloads constructor(
    var path: String,
    var dataSourceType: String = "",
    var dataType: String = "",
    var time: String? = "",
    var isSelected: Boolean = false,
    var isManualRecord: Boolean = false,
)
