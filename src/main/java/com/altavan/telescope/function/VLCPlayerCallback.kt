/*
 * Receives playback events that the VLC player fragment forwards from its event listener.
 */
package com.altavan.telescope.function

interface VLCPlayerCallback {
    fun onEndReached()

    fun onError()

    fun onBuffering(bufferPercent: Int?)

    fun onTimeChanged(currentTime: Long?)

    fun onPositionChanged(position: Float?)
}
