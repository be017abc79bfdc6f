/*
 * Declares an abstract factory for the feed: the feed, new-post, edit-post and comments fragments,
 * one view per kind of post, the social options view, and the video player style. It keeps no
 * state and has no bodies. A post's look therefore depends on which create…View method the caller
 * invokes and what the subclass returns for it.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7004.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app7004.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {

    abstract fun createFeedFragment(): BaseNewsFeedFragment

    /**
     * Each post view factory receives only the parent and returns a plain View, so no post data is
     * bound inside these methods.
     */
    abstract fun createFeedImageView(parent: ViewGroup): View

    abstract fun createFeedYoutubeView(parent: ViewGroup): View

    abstract fun createFeedTextOnlyView(parent: ViewGroup): View

    abstract fun createFeedVideoView(parent: ViewGroup): View

    abstract fun createFeedMultipleView(parent: ViewGroup): View

    abstract fun createFeedProductView(parent: ViewGroup): View

    abstract fun createFeedCouponView(parent: ViewGroup): View

    abstract fun createFeedEventView(parent: ViewGroup): View

    abstract fun createFeedBookingView(parent: ViewGroup): View

    abstract fun createFeedUnavailableView(parent: ViewGroup): View

    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    abstract fun createNewPostFragment(): BaseNewPostFragment

    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract fun getNewPostAttachmentLayoutRes(): Int

    /**
     * Returns nothing, so an override can only work by changing the button and icon it is given.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

}
