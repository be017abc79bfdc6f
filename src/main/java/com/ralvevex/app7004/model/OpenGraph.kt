package com.ralvevex.app7004.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Link preview of a post: the page's title, description, image and url.
 */
@Parcelize
data class OpenGraph(
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val url: String? = null
) : Parcelable
