/*
 * Turns feed posts into view types, views and holders for BaseFeedAdapter, reading the adapter's
 * own list by position. A post's type code, worked out using the account state, is mapped to a
 * view type. That view type then picks a view from the template and, in a separate step, a holder
 * class, since createView and createViewHolder each switch on it. isPlayableVideo checks the same
 * code, so the rows the adapter treats as playable are exactly the ones built with
 * FeedVideoViewHolder.
 */
package com.ralvevex.app7004.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app7004.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app7004.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app7004.util.extension.model.feed.type

/**
 * feedItems is the adapter's live list, so positions here match the adapter's positions.
 */
class FeedItemViewManager(private val feedItems: List<FeedModel>,
                          private val menuController: MenuController,
                          private val template: AbstractFeedTemplate,
                          private val likeAnimation: Animation) {

    companion object {
        /**
         * View type ids handed to RecyclerView; they differ from the codes returned by type(). For
         * example, code 7 maps to VIEW_TYPE_YOUTUBE (9) and code 9 maps to VIEW_TYPE_EVENT (8).
         */
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }

    fun isPlayableVideo(position: Int): Boolean {
        // Code 2 is the one getItemViewType maps to VIEW_TYPE_VIDEO. A position outside the list
        // throws, as with any List get.
        return feedItems[position].type(menuController.accountManager.isAccountExist) == 2
    }

    fun getItemViewType(position: Int): Int {
        // The result depends on isAccountExist, so the same post can get a different view type
        // after the account state changes.
        val model = feedItems[position]
        // Maps the feed type code of the model to a view type
        return when (model.type(menuController.accountManager.isAccountExist)) {
            0 -> VIEW_TYPE_TEXT_ONLY
            1 -> VIEW_TYPE_IMAGE
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            6 -> VIEW_TYPE_UNAVAILABLE
            7 -> VIEW_TYPE_YOUTUBE
            8 -> VIEW_TYPE_BOOKING
            9 -> VIEW_TYPE_EVENT
            10 -> VIEW_TYPE_COUPON
            11 -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for $model")
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return createViewHolder(viewType, createView(viewType, parent))
    }

    private fun createView(viewType: Int, parent: ViewGroup): View {
        return when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(parent)
            VIEW_TYPE_IMAGE -> template.createFeedImageView(parent)
            VIEW_TYPE_VIDEO -> template.createFeedVideoView(parent)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(parent)
            // Product image and product video share the product view, just as YOUKU shares the
            // YouTube view; they differ only in their view type id.
            VIEW_TYPE_PRODUCT_IMAGE -> template.createFeedProductView(parent)
            VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(parent)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(parent)
            VIEW_TYPE_EVENT -> template.createFeedEventView(parent)
            VIEW_TYPE_BOOKING -> template.createFeedBookingView(parent)
            VIEW_TYPE_COUPON -> template.createFeedCouponView(parent)
            VIEW_TYPE_YOUTUBE -> template.createFeedYoutubeView(parent)
            VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    private fun createViewHolder(viewType: Int, view: View): FeedViewHolder {
        return when (viewType) {
            // Only video rows get FeedVideoViewHolder, the holder the adapter binds the shared
            // player to. Image rows get the like animation, and unavailable rows are built without
            // social options.
            VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, addSocialOptions = false)
            else -> FeedViewHolder(view, menuController)
        }
    }

}
