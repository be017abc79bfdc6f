package com.ralvevex.app7004.model.settings

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * An app language, e.g. "en" / "English".
 */
@Parcelize
data class AccountLanguage(val languageShortName: String = "", val languageFullName: String = "") : Parcelable
