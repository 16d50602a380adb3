package com.altavan.telescope.ui.fragment.device

/**
 * Private to this file, so only code in this file can use this tag.
 */
private const val PLAYER_TAG = "player_tag"
