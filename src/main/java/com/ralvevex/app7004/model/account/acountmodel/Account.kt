package com.ralvevex.app7004.model.account.acountmodel

import android.os.Parcelable

import com.ralvevex.app7004.model.account.AccountAddress
import com.ralvevex.app7004.model.account.AccountSettings

import kotlinx.android.parcel.Parcelize

/**
 * The logged-in client. birthday is in epoch milliseconds.
 */
@Parcelize
data class Account(
    var id: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var gender: Gender = Gender.MALE,
    var birthday: Long? = null,
    var imageName: String? = null,
    var coverImageName: String? = null,
    var accountAddress: AccountAddress? = null,
    var accountSettings: AccountSettings? = null
) : Parcelable
