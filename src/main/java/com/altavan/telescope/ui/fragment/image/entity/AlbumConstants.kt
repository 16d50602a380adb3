/*
 * Shared values for the album screens: two view type numbers, media and storage type labels, and
 * the key names for arguments.
 */
package com.altavan.telescope.ui.fragment.image.entity

const val ADAPTER_TYPE_DATE = 9988
const val ADAPTER_TYPE_ITEM = 9977

const val TYPE_PHOTO = "Photo"
const val TYPE_VIDEO = "Normal"

const val TYPE_LOCAL = "TYPE_LOCAL"
const val TYPE_SD_CARD = "TYPE_SD_CARD"

const val FRAGMENT_TYPE = "fragment_type"
const val CLICK_POSITION = "click_position"
const val IS_LOCAL_VIDEO = "is_local_video"
const val LOCAL_PATH = "local_path"
