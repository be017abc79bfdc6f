/*
 * Comment row whose own comments can be swiped to reveal edit and delete buttons, which post edit
 * and delete events on the default EventBus. Swiping is off for other users' comments and for the
 * comment currently being edited.
 */
package com.ralvevex.app7004.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(
    override val containerView : View,
    menuController : MenuController
) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model : CommentModel, editingCommentId : Int?) {
        super.bind(model, editingCommentId)
        // Reset on every bind, before swipeability is worked out again for the newly bound
        // comment.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Example: with editingCommentId 7, an owned comment 7 is not swipeable, while an owned
        // comment 8 is.
        val swipeable = (editingCommentId == null || model.id != editingCommentId) && isMyComment(model)
        manageLayoutSwipeability(swipeable)
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    private fun manageLayoutSwipeability(swipeable : Boolean) {
        // Both directions share one flag, so a row is either fully swipeable or not swipeable at
        // all.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).isRightSwipeEnabled = swipeable
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).isLeftSwipeEnabled = swipeable
    }
}
