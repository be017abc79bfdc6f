/*
 * Shared base for comment rows. bind looks up the row's comment view, gives it the image
 * downloader and menu controller, then hands it the model. Subclasses extend bind and use
 * isMyComment to gate owner-only controls.
 */
package com.ralvevex.app7004.recycler.holder.comment

import android.view.View

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(
    private val root : View,
    protected val menuController : MenuController
) : RecyclerView.ViewHolder(root) {

    @CallSuper
    open fun bind(model : CommentModel, editingCommentId : Int?) {
        // Looked up on every bind; the layout must contain a BaseCommentView with this id.
        val commentView : BaseCommentView = root.findViewById(R.id.commentView)
        commentView.setImageDownloader(menuController.imageDownloader)
        commentView.setMenuView(menuController)
        commentView.setData(model)
    }

    /**
     * With no owner the left side is null, so it matches only if loggedUserId is null as well.
     */
    protected fun isMyComment(model: CommentModel) = model.commentOwner?.id == menuController.loggedUserId
}
