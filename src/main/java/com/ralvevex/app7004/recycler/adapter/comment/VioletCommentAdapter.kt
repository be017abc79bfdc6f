/*
 * Comment adapter that builds each row in code instead of inflating a layout, creating the comment
 * view directly and wrapping it in a violet holder together with the menu controller.
 */
package com.ralvevex.app7004.recycler.adapter.comment

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app7004.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app7004.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    /**
     * The id and the RecyclerView layout params are set by hand here: the row takes the full
     * width, and its height wraps its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder =
            VioletCommentViewHolder(
                    VioletCommentView(parent.context).apply { id = R.id.commentView; layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) },
                    menuController
            )

}
