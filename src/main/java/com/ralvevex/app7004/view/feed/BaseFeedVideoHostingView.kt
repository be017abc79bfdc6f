/*
 * Shows a video post. It first runs the base feed binding, then loads the first attachment's
 * thumbnail, falling back to a placeholder image, and shows the description. Finally it makes the
 * whole view open that attachment in a fullscreen web view when tapped, but only if the attachment
 * has a file name.
 */
package com.ralvevex.app7004.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.FullscreenWebViewActivity
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.ExpandableTextView

abstract class BaseFeedVideoHostingView : BaseFeedView {

    private val imageView by view<ImageView>(R.id.imageView)
    private val text by view<ExpandableTextView>(R.id.video_text)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model: FeedModel) {
        // first() throws NoSuchElementException on an empty list; a null attachments list makes
        // this null instead.
        val videoAttachment = model.attachments?.first()

        menuController.imageDownloader.downloadArtyGeekImage(
                imageView,
                videoAttachment?.thumbnail,
                R.drawable.image_placeholder
        )

        text.setText(model.description)

        // Each bind replaces the previous listener. The lambda captures this bind's attachment,
        // and the force-unwrap throws on click if attachments was null.
        setOnClickListener {
            if (videoAttachment!!.fileName != null) {
                FullscreenWebViewActivity.startMe(context, videoAttachment)
            }
        }
    }
}
