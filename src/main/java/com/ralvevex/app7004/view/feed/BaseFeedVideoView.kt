/*
 * Shows a video post's description in an expandable text view and hands the animated like image to
 * AnimatedLikeViewProvider callers. Both views are looked up after the base init, and the
 * description is refilled on every bind.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.AnimatedLikeViewProvider
import com.ralvevex.app7004.view.ExpandableTextView

/**
 * A post with one uploaded video. VideoViewController drives the player views of its layout
 * (media_container, videoStyleablePlayerView, thumbnailView, thumbnailPlayButton,
 * openFullscreenButton).
 */
abstract class BaseFeedVideoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private lateinit var commentView: ExpandableTextView
    private lateinit var likeView: ImageView

    /**
     * Backed by a lateinit view, so reading it before init throws.
     */
    override val animatedLikeView: ImageView
        get() = likeView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comments_counter)
        likeView = findViewById(R.id.animated_like)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // Applied after the text changes so it acts on this post's description.
        commentView.restoreExpand()
    }
}
