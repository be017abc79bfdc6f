/*
 * Supplies the Blueberry theme's news feed: the feed, new-post, edit-post and comments fragments,
 * one inflated layout per feed item kind, the video player style, the social options view and the
 * styling of the remove-attachment button. Item views are inflated into the given parent, and a
 * single new-post fragment class serves both creating and editing.
 */
package com.ralvevex.app7004.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app7004.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.inflate
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    /**
     * The scrubber drawable is unwrapped with !!, so a missing resource throws
     * NullPointerException here instead of yielding a style without it; the first color comes from
     * BaseContract.brandColor and the second is a fixed grey.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.brandColor, ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
    }

    override fun createFeedFragment() = BlueberryNewsFeedFragment.newInstance()

    /**
     * Passing null starts an empty post; createEditPostFragment below passes the existing model so
     * the same fragment edits it.
     */
    override fun createNewPostFragment() = BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(model)
    }

    override fun createFeedTextOnlyView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedVideoView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedProductView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * The YouTube item uses the video-hosting layout, not the plain video layout above.
     */
    override fun createFeedYoutubeView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Sets the Blueberry background on the button and colors the icon's drawable white.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        colorizeDrawable(removeIcon.drawable, Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * The social options view is built in code from a Context rather than inflated from a layout.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }
}
