/*
 * Supplies the Substance look for the news feed. It provides fragments for the feed, for new or
 * edited posts and for comments, plus one view per post type, the remove-attachment button
 * styling, the video player style and the social options row. Every post view is built from the
 * parent's context and is not added to that parent here. Whatever the post type, each view is
 * given the id R.id.feed_view. Nothing is cached, so each call makes a new object.
 */
package com.ralvevex.app7004.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app7004.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Fixed layout id for a new-post attachment, exposed through getNewPostAttachmentLayoutRes.
     */
    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Each fragment factory returns a fresh instance from that fragment's newInstance.
     */
    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * Passing null instead of a FeedModel is what separates creating a post from editing one in
     * createEditPostFragment.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    /**
     * The comments screen receives the whole FeedModel of the post.
     */
    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * parent supplies only the context, so adding the view to a parent is left to the caller.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * The YouTube post type is served by the general video-hosting view.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Sets the Substance background on the button, then recolours the icon's current drawable
     * black via the colorizeDrawable extension.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Brand colour comes from the BaseContract, the time bar uses text_grey_500, and the scrubber
     * uses a semi-transparent drawable. The same three values build the gallery template's player
     * style.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! turns ContextCompat's nullable result into the non-null drawable passed on, and
        // throws if that result is null.
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, timeBarColor, scrubberDrawable)
    }

    override fun getNewPostAttachmentLayoutRes(): Int = newPostAttachmentLayoutRes

    /**
     * Unlike the post views, this view gets a Context directly and is given no id here.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }
}
