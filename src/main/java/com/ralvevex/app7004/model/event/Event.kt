package com.ralvevex.app7004.model.event

import android.os.Parcelable

import com.ralvevex.app7004.model.Location

import kotlinx.android.parcel.Parcelize

import org.joda.time.LocalDateTime

/**
 * An event of the business. Without an endDate it counts as finished a day after it starts.
 */
@Parcelize
data class Event(
    val id: Long = 0,
    val name: String? = null,
    val description: String? = null,
    val image: String? = null,
    val location: Location,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime? = null,
    val canSubscribe: Boolean = false,
    val isSubscribed: Boolean = false
) : Parcelable
