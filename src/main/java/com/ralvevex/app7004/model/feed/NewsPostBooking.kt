package com.ralvevex.app7004.model.feed

import android.os.Parcelable

import com.ralvevex.app7004.model.shop.productdetails.price.Price

import kotlinx.android.parcel.Parcelize

/**
 * The bookable service a post advertises: its id, name, duration in minutes and prices per
 * currency.
 */
@Parcelize
data class NewsPostBooking(
    val id: Int = 0,
    val name: String? = null,
    val duration: Int? = null,
    val prices: List<Price>? = null
) : Parcelable
