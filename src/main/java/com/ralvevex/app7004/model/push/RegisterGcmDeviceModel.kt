package com.ralvevex.app7004.model.push

/**
 * Ties the device's push token to the signed-in client.
 */
data class RegisterGcmDeviceModel(val token: String, val deviceId: String)
