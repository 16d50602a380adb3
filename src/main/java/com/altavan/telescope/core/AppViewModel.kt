/*
 * Holds process-wide device state: DVR connection seeded once from NetworkManager when the model
 * is created, recording and SD-card flags, and the current heartbeat mode starting at IDLE.
 */
package com.altavan.telescope.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.utils.NetworkManager

class AppViewModel : ViewModel() {
    val isConnectedDvr = MutableResult(
        NetworkManager.isConnectedDVR()
    )
    var isRecording: Boolean = false
    var sdCardReady: Boolean = false
    val isSendingHeartbeat = MutableLiveData<HeartbeatStatus>(HeartbeatStatus.IDLE)
}
