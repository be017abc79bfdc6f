/*
 * Keeps the comment list that the concrete comment adapters share, and they only add
 * onCreateViewHolder. Each bound holder gets its comment and the id of the comment being edited.
 * Every change to the list or to that id redraws rows through a notify call.
 */
package com.ralvevex.app7004.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items = mutableListOf<CommentModel>()

    /**
     * Id of the comment in edit mode, or null for none; every holder receives it on bind.
     */
    private var editingCommentId: Int? = null

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Returns 0 when the list is empty, otherwise the id of the last item; for example, ids 5, 7,
     * 9 give 9.
     */
    fun getLastCommentId(): Int = if (items.isEmptyOrNullCollection()) 0 else items.last().id

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * The new text is redrawn through updateEditingComment(null), which also ends edit mode; an
     * unknown id changes nothing.
     */
    fun edit(commentId: Int, newText: String) = items
            .firstOrNull { it.id == commentId }
            ?.let {
                it.text = newText
                updateEditingComment(null)
            }

    fun delete(comment: CommentModel) = items
            .indexOf(comment)
            .takeIf { it != -1 }
            ?.let {
                items.removeAt(it)
                notifyDataSetChanged()
            }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) =
            holder.bind(items[position], editingCommentId)

    override fun getItemCount(): Int = items.size

}
