/*
 * Binds a feed entry showing one photo with an expandable comment. The init block looks up the ogi
 * view and sends photo taps to a full-screen image. bindModel then hands the animated like image
 * to the social options, sets the comment, sizes the media container for the model and loads the
 * first file with a fixed placeholder.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.AnimatedLikeViewProvider
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.model.feed.firstFileName
import com.ralvevex.app7004.view.ExpandableTextView

abstract class BaseFeedImageView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    private val mediaContainer: View by view(R.id.media_container)

    override val animatedLikeView: ImageView by view(R.id.animated_like)

    init {
        ogiView = findViewById(R.id.ogi_view)

        photoView.setOnClickListener { menuController.navigationController.goImageFullScreen(photoView, feedModel.firstFileName()!!) }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Skipped when socialOptionsView is null, so the like animation is only attached where
        // social options exist.
        socialOptionsView?.setAnimatedLikeView(animatedLikeView)
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        // Runs after the new description is assigned, so the expand state applies to the current
        // text.
        commentView.restoreExpand()
    }
}
