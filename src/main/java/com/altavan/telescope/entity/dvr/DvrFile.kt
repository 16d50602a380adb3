/*
 * Describes one DVR file entry. Because isSelected is a constructor property, it takes part in
 * equals and hashCode.
 */
package com.altavan.telescope.entity.dvr

data class DvrFile(
    val id: Int = 0,
    var name: String? = null,
    var format: String? = null,
    var size: String? = null,
    var attr: String? = null,
    var time: String? = null,
    var keyEvent: String? = null,
    var isSelected: Boolean = false
)
