/*
 * Request body naming only the device, without the push token that RegisterGcmDeviceModel carries.
 */
package com.ralvevex.app7004.model.push

data class UnregisterDeviceModel(val deviceId: String)
