/*
 * A parcelable, editable postal address of the account; any part may be null.
 */
package com.ralvevex.app7004.model.account

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountAddress(
    var country: String? = null,
    var city: String? = null,
    var address: String? = null,
    var zipCode: String? = null
) : Parcelable
