/*
 * Closed set of heartbeat modes: none running, album-view heartbeat, or app-wide heartbeat.
 */
package com.altavan.telescope.core

sealed class HeartbeatStatus {
    object IDLE : HeartbeatStatus()
    object ALBUM : HeartbeatStatus()
    object GLOBAL : HeartbeatStatus()
}
