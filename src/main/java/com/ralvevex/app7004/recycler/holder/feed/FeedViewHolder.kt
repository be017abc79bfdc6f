/*
 * Base holder for feed rows: the feed view renders the model, and a social options view built from
 * menuController's feed template is added once at construction. An optional swipe layout exposes
 * action buttons. On each bind the swipe layout is reset and its buttons are rebuilt depending on
 * whether the post belongs to the logged user. Taps post delete, edit or report events to the
 * default EventBus instead of calling back directly.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.model.feed.userId
import com.ralvevex.app7004.view.feed.BaseFeedView
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View,
                          private val menuController: MenuController,
                          addSocialOptions: Boolean = true)
    : RecyclerView.ViewHolder(root) {

    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)
    /**
     * Nullable because some row layouts lack a swipe layout; bind then skips all swipe setup.
     */
    private val swipeLayout: SwipeLayout? = root.findViewById(R.id.swipeLayout)
    private val leftBtn: ImageView = root.findViewById(R.id.left)
    private val rightBtn: ImageView = root.findViewById(R.id.right)
    private val leftButtonContainer: FrameLayout = root.findViewById(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        // Subclasses pass false for rows without social options, which leaves
        // feedView.socialOptionsView unset.
        if (addSocialOptions) {
            val socialOptionsView = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptionsView)
            feedView.socialOptionsView = socialOptionsView
        }
    }

    /**
     * Subclasses must call this; FeedVideoViewHolder does so before its own binding.
     */
    @CallSuper
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        if (swipeLayout != null) {
            // Runs on every bind because the holder is recycled across posts, so buttons and
            // listeners are replaced for each new model.
            swipeLayout.reset()
            setSwipeEnable(model)
        }
    }

    private fun isMyFeed(model: FeedModel): Boolean {
        // The null check makes posts count as the user's own only when someone is logged in;
        // without it, a null id and a post whose userId() is null would match.
        return menuController.loggedUserId != null && model.userId() == menuController.loggedUserId
    }

    // Own posts can be edited or deleted, others can only be reported
    private fun setSwipeEnable(model: FeedModel): SwipeLayout? {
        return if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE

            setupSwipeView(rightBtn, R.drawable.ic_delete, R.drawable.shape_delete) {
                EventBus.getDefault().post(FeedDeleteEvent(model))
            }

            setupSwipeView(leftBtn, R.drawable.ic_edit, R.drawable.shape_edit) {
                EventBus.getDefault().post(FeedEditEvent(model))
            }

            swipeLayout
        } else {
            // For others' posts only the right button is set up, and it becomes a report action.
            leftButtonContainer.visibility = View.GONE

            setupSwipeView(rightBtn, R.drawable.ic_blueberry_report, R.drawable.shape_report_right) {
                EventBus.getDefault().post(FeedReportEvent(model))
            }

            swipeLayout
        }
    }

    /**
     * Sets the icon, click action and background on every call, so a reused button always matches
     * the current post's mode.
     */
    private fun setupSwipeView(imageView: ImageView, @DrawableRes iconId: Int, @DrawableRes shapeId: Int, clickListener: () -> Unit) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        imageView.setOnClickListener { clickListener() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}
