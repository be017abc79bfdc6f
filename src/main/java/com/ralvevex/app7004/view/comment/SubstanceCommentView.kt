/*
 * Shows a comment through the base view and adds a three-dots button whose popup menu offers edit
 * and delete. Choosing either posts a CommentEditEvent or CommentDeleteEvent carrying the bound
 * model to the default EventBus, so any subscriber does the actual work. The button does nothing
 * until setData has attached its listener.
 */
package com.ralvevex.app7004.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // Each setData call replaces the old listener, so the menu acts on the model bound most
        // recently, which matters when the view is reused.
        threeDotsMenuView.setOnClickListener { v ->
            val popup = PopupMenu(v.context, v)
            popup.menu.add(R.string.EDIT).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentEditEvent(model))
                true
            }
            popup.menu.add(R.string.DELETE).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentDeleteEvent(model))
                true
            }
            popup.show()
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }
}
