/*
 * Removes all WebView cookies. API 22 and above use removeAllCookies and flush.
 */
package com.ralvevex.app7004.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= 22) {
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
    } else {
        // Older versions wrap the removal in a CookieSyncManager start, stop and sync, so the
        // change is persisted.
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()
        CookieManager.getInstance().apply {
            removeAllCookie()
            removeSessionCookie()
        }
        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }
}
