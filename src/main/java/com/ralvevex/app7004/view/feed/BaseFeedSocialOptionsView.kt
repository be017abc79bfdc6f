/*
 * Holds the FeedModel last passed to bindModel and redraws the icon, enabled state and both counts
 * from it. toggleLike edits that same model object in place and rebinds, so anything else holding
 * the model sees the change. It then announces the change on the default EventBus. bindModel must
 * run before any tap, and menuController must be set before the count taps, since both are
 * lateinit.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app7004.model.feed.FeedModel
import org.greenrobot.eventbus.EventBus

/**
 * The like, share and comments controls under a post. A like tap flips the post's like and count
 * at once and posts FeedLikeEvent, whose handler sends the request (and rolls back on failure);
 * share posts FeedShareEvent; the comments count opens the comments, the likes count the likers.
 */
abstract class BaseFeedSocialOptionsView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var likeAnimation: Animation? = null
    lateinit var menuController: MenuController

    private val likeButton: ImageView
    private val likesCountView: TextView
    private val commentsCountView: TextView
    private var animatedLikeView: ImageView? = null
    private lateinit var feedModel: FeedModel

    @get:DrawableRes
    abstract val likedDrawable: Int
    @get:DrawableRes
    abstract val unlikedDrawable: Int

    /**
     * Called from the base constructor, before subclass properties are initialized, so
     * implementations must return a constant rather than read their own fields.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    init {
        inflate(context, getLayoutId(), this)
        likeButton = findViewById(R.id.like_button)
        likesCountView = findViewById(R.id.likes_count)
        commentsCountView = findViewById(R.id.comments_count)
        likeButton.setOnClickListener { toggleLike() }
        likesCountView.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        commentsCountView.setOnClickListener { menuController.navigationController.goComments(feedModel) }
        findViewById<View>(R.id.share_button).setOnClickListener { EventBus.getDefault().post(FeedShareEvent(feedModel)) }
    }

    /** The image that pops up over the post when it gets liked. */
    fun setAnimatedLikeView(view: ImageView) {
        animatedLikeView = view
    }

    /**
     * Hides likes and comments with GONE, freeing their space; the share button is left as it is.
     */
    fun setCommentsAndLikeVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        likeButton.visibility = visibility
        likesCountView.visibility = visibility
        commentsCountView.visibility = visibility
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        likeButton.setImageResource(if (model.isLiked) likedDrawable else unlikedDrawable)
        // likeBlocked disables the button here, and toggleLike checks it again.
        likeButton.isEnabled = !model.likeBlocked
        // getQuantityString picks the plural form by count and also passes the count as the format
        // argument.
        likesCountView.text = resources.getQuantityString(R.plurals.LIKE, model.likesCount, model.likesCount)
        commentsCountView.text = resources.getQuantityString(R.plurals.COMMENT, model.commentsCount, model.commentsCount)
    }

    private fun toggleLike() {
        if (feedModel.likeBlocked) return
        feedModel.isLiked = !feedModel.isLiked
        // The count follows the new state: 4 while unliked becomes 5 once liked, and a second tap
        // returns it to 4.
        feedModel.likesCount += if (feedModel.isLiked) 1 else -1
        if (feedModel.isLiked) {
            val animation = likeAnimation
            // The pop-up plays only when liking, not unliking, and only if both an animation and a
            // target view are set.
            animatedLikeView?.takeIf { animation != null }?.startAnimation(animation)
        }
        bindModel(feedModel)
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
    }
}
