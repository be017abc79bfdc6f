package com.ralvevex.app7004.component.stat

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Remembers whether the login popup was shown. Activities clear the flag when they are destroyed,
 * so the popup may come again later.
 */
class LoginPopupConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val LOGIN_POPUP_SHOWN_PREF = "com.ralvevex.app7004::LOGIN_POPUP_SHOWN_PREF"
    }

    var isDialogShown: Boolean
        get() = sharedPreferences.getBoolean(LOGIN_POPUP_SHOWN_PREF, false)
        set(value) = sharedPreferences.edit { putBoolean(LOGIN_POPUP_SHOWN_PREF, value) }

    val isPopupAlreadyShown: Boolean
        get() = isDialogShown
}
