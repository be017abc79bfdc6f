/*
 * Checks for a connected active network and casts a Context to an interface, with a form for Java
 * callers that takes a nullable context.
 */
package com.ralvevex.app7004.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // False when there is no active network or it is not connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

@Suppress("UNCHECKED_CAST")
fun <T> Context.castActivity(castType: Class<T>): T {
    return try {
        this as T
    } catch (ex: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

@JvmName("castContext")
fun <T> castActivity(context: Context?, castType: Class<T>): T = context!!.castActivity(castType)
