/*
 * Adds video playback on top of the like-animation feed row. It keeps the post description in an
 * expandable text view, and a VideoViewController wraps the row's feed video view. bind passes the
 * model to the controller, while the player and data source factory arrive separately through
 * bindExoPlayer, so the adapter must call both.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.view.ExpandableTextView
import com.ralvevex.app7004.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View,
                          likeAnimation: Animation,
                          menuController: MenuController)
    : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv: ExpandableTextView = feedView.findViewById(R.id.comments_counter)
    private val videoController = VideoViewController(menuController, root.findViewById<BaseFeedVideoView>(R.id.feed_view))

    init {
        // socialOptionsView exists only when the base holder added social options; otherwise the
        // ?. skips attaching the animated like image.
        feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById<ImageView>(R.id.animated_like))
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)
        commentTv.text = model.description
        // Called after the text is replaced, so it acts on the new description.
        commentTv.restoreExpand()
    }

    /**
     * The player may be null and is passed through unchanged together with the factory and the
     * play-request callback.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
