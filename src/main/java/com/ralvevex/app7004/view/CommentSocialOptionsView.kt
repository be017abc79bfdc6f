package com.ralvevex.app7004.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.comments.LikableAndSharableViewModel

/**
 * Like and share controls of the post or gallery file on the comments screen. A like tap flips
 * the like through the view model, which sends the request.
 */
class CommentSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /** The image over the entity that pops up when it gets liked. */
    var animatedLikeView: ImageView? = null

    private val likeButton: ImageView
    private val likesCountView: TextView
    private lateinit var entity: LikableAndSharableViewModel

    init {
        inflate(context, R.layout.comment_social_options_layout, this)
        likeButton = findViewById(R.id.like_button)
        likesCountView = findViewById(R.id.likes_count)
        likeButton.setOnClickListener {
            entity.liked = !entity.liked
            if (entity.liked) animatedLikeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_appear))
            showLikes()
        }
        findViewById<ImageView>(R.id.share_button).setOnClickListener { entity.share() }
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        showLikes()
    }

    private fun showLikes() {
        likeButton.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
        likesCountView.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
    }
}
