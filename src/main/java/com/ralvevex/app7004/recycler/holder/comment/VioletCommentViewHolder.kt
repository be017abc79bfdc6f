/*
 * Violet comment row whose root view is itself the VioletCommentView, so the three-dots visibility
 * is set on containerView directly, with no lookup.
 */
package com.ralvevex.app7004.recycler.holder.comment

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(
    override val containerView : VioletCommentView,
    menuController : MenuController
) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // Same rule as the other themes: hidden while this comment is being edited or when another
        // user owns it.
        val isThreeDotsButtonVisible = (editingCommentId == null || model.id != editingCommentId)
                && isMyComment(model)
        containerView.setThreeDotsVisible(isThreeDotsButtonVisible)
    }
}
