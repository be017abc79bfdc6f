package com.ralvevex.app7004.model.feed

import android.os.Parcelable

import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel

import kotlinx.android.parcel.Parcelize

/**
 * A news feed post. At most one of eventModel, productModel, bookingModel and couponModel is set,
 * for a post that shares an event, product, bookable service or coupon. likeBlocked is local: it
 * is set while a like request for the post is running.
 */
@Parcelize
data class FeedModel(
    var id: Int = 0,
    var description: String? = null,
    var attachments: List<ServerAttachment>? = null,
    var openGraph: OpenGraph? = null,
    var likesCount: Int = 0,
    var isLiked: Boolean = false,
    var likeBlocked: Boolean = false,
    var isFixed: Boolean = false,
    var feedOwner: FeedOwner? = null,
    var commentsCount: Int = 0,
    var createdOn: Long = 0,
    var eventModel: Event? = null,
    var productModel: ProductModel? = null,
    var bookingModel: NewsPostBooking? = null,
    var couponModel: CouponModel? = null
) : Parcelable
