/*
 * Builds the violet look of the news feed: fragments for the feed, for new or edited posts and for
 * comments, one view per kind of post, the social options bar, a video player style and the
 * attachment row layout. Each post view is built from the parent's context and gets the same ID,
 * R.id.feed_view, so a lookup by that ID finds the post view whatever its kind. The only state is
 * one fixed layout resource, so the methods can be called in any order.
 */
package com.ralvevex.app7004.model.template.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.VioletCommentsFragment
import com.ralvevex.app7004.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7004.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app7004.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app7004.view.feed.violet.VioletFeedEventView
import com.ralvevex.app7004.view.feed.violet.VioletFeedImageView
import com.ralvevex.app7004.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app7004.view.feed.violet.VioletFeedProductView
import com.ralvevex.app7004.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app7004.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app7004.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app7004.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app7004.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * Layout resource ID for a single attachment row in the post editor.
     * getNewPostAttachmentLayoutRes returns it unchanged.
     */
    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment_violet

    /**
     * Uses the brand colour for both colour slots of the player style, along with an outlined
     * scrubber drawable. The !! makes the call throw if ContextCompat returns null for that
     * drawable.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context) = PlayerViewStyle(
        baseContract.brandColor, baseContract.brandColor,
        ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)

    override fun createFeedFragment() = VioletNewsFeedFragment.newInstance()

    /**
     * The only difference from createEditPostFragment is that this passes null to the same factory
     * instead of a FeedModel.
     */
    override fun createNewPostFragment() = VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = VioletNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel) = VioletCommentsFragment.newInstance(model)

    /**
     * Unlike the post views below, the options view gets no feed_view ID and is built from a
     * Context, not a parent.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return VioletFeedSocialOptionsView(context)
    }

    /**
     * Only the parent's context is used and the view is not added to parent here, so the caller
     * has to attach it.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup) = VioletFeedTextOnlyView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedImageView(parent: ViewGroup) = VioletFeedImageView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedVideoView(parent: ViewGroup) = VioletFeedVideoView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedMultipleView(parent: ViewGroup) = VioletFeedMultipleView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedProductView(parent: ViewGroup) = VioletFeedProductView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedUnavailableView(parent: ViewGroup) = VioletFeedUnavailableView(parent.context).apply {
        id = R.id.feed_view
    }

    /**
     * The YouTube case is served by the video-hosting view class.
     */
    override fun createFeedYoutubeView(parent: ViewGroup) = VioletFeedVideoHostingView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedBookingView(parent: ViewGroup) = VioletFeedBookingView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedEventView(parent: ViewGroup) = VioletFeedEventView(parent.context).apply {
        id = R.id.feed_view
    }

    override fun createFeedCouponView(parent: ViewGroup) = VioletFeedCouponView(parent.context).apply {
        id = R.id.feed_view
    }

    /**
     * removeBtn and removeIcon are left exactly as the attachment layout sets them up.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        // nothing to do
    }

    override fun getNewPostAttachmentLayoutRes(): Int = newPostAttachmentLayoutRes
}
