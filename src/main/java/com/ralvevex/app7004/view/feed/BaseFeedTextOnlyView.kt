/*
 * Puts a text post's description into an expandable text view, which is found after the base init
 * and refilled on every bind after the base binding.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.view.ExpandableTextView

/** A post of text alone, with its link preview when it has one. */
abstract class BaseFeedTextOnlyView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // Runs after the new text is set, so it acts on this post's description.
        commentView.restoreExpand()
    }
}
