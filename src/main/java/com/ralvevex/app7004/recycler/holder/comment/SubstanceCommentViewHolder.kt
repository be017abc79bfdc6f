/*
 * Substance comment row that shows the comment view's three-dots button only for the user's own
 * comments that are not currently being edited.
 */
package com.ralvevex.app7004.recycler.holder.comment

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(
    override val containerView : View,
    menuController : MenuController
) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // A null editingCommentId means nothing is being edited, so every comment the user owns
        // shows the button.
        val isThreeDotsButtonVisible = (editingCommentId == null || model.id != editingCommentId)
                    && isMyComment(model)
        containerView.findViewById<SubstanceCommentView>(R.id.commentView).setThreeDotsVisible(isThreeDotsButtonVisible)
    }
}
