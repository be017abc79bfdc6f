package com.ralvevex.app7004.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

private const val DEVICE_ID_PREFS = "DEVICE_ID_PREFS"
private const val DEVICE_ID_KEY = "DEVICE_ID"

/**
 * The device's ANDROID_ID, or, where there is none, a random id made once and kept in the app's
 * preferences, so the same device always reports the same id.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (!androidId.isNullOrEmpty()) return androidId
    val prefs = context.getSharedPreferences(DEVICE_ID_PREFS, Context.MODE_PRIVATE)
    return prefs.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}
