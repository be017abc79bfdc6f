package com.ralvevex.app7004.model

/**
 * The device's last known position, sent to PushTracker/Location.
 */
data class DeviceLocationModel(
    val deviceId: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
