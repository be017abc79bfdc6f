/*
 * One choice of a RadioQuestion, with its id and the text shown.
 */
package com.ralvevex.app7004.model.feedback

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RadioButtonModel(val id: Int = 0, val text: String = "") : Parcelable
