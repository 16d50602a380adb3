package com.altavan.telescope.entity.eventbus

/**
 * The event posted on the EventBus; receivers tell events apart by their message text.
 */
data class EventBusMessage(val message: String)
