/*
 * Binds a feed entry with several attachments. After init() looks up the comment, collage and ogi
 * views, bindModel sets the comment text and passes the menu controller and the model's
 * attachments to the collage view.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.view.ExpandableTextView
import com.ralvevex.app7004.view.collage.BaseCollageView

abstract class BaseFeedMultipleView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()

        commentView = findViewById(R.id.comment)
        baseCollageView = findViewById(R.id.collage_view)
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // The controller is handed over before the attachments, so the collage already holds it
        // when setAttachments runs.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
