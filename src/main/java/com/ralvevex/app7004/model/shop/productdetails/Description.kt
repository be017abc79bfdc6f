package com.ralvevex.app7004.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One titled paragraph about a product.
 */
@Parcelize
data class Description(
    var title: String? = null,
    var text: String? = null
) : Parcelable
