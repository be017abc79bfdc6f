package com.ralvevex.app7004.model.account

import android.os.Parcelable

import com.ralvevex.app7004.model.settings.AccountLanguage

import kotlinx.android.parcel.Parcelize

/**
 * Per-device settings; equal settings need no save request.
 */
@Parcelize
data class AccountSettings(
    var currencyId: Int = 0,
    var language: AccountLanguage? = null,
    var showNotifications: Boolean = true
) : Parcelable
