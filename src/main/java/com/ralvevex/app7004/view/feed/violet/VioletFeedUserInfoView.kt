/*
 * Violet-styled user info header for a feed item. It reuses BaseFeedUserInfoView, supplies its own
 * layout and adds a three-dots menu. Tapping the menu button inflates the violet popup layout and
 * passes it to showPopupWindow on that button, along with the item list. Report is offered only
 * for other users' posts and navigates to the report screen. Edit and delete are offered only for
 * the user's own posts and are posted as events on the default EventBus.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7004.util.showPopupWindow
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView : BaseFeedUserInfoView {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    /**
     * Each triple pairs a menu item id with a flag taken from isMyFeed() and a click action. The
     * list is rebuilt on every call, so isMyFeed() and feedModel are read when the menu opens, not
     * when the view is built.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> =
            listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), { menuController.navigationController.goFeedReport(feedModel.id) }),
                Triple(R.id.menu_item_edit, isMyFeed(), { EventBus.getDefault().post(FeedEditEvent(feedModel)) }),
                Triple(R.id.menu_item_delete, isMyFeed(), { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) })
        )

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId() = R.layout.feed_user_info_violet_layout

    override fun onClick(view: View) {
        // The base handling runs first for every clicked view, and this class adds only the
        // menu_button case on top of it.
        super.onClick(view)

        when (view.id) {
            R.id.menu_button -> {
                val menuView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
                threeDotsMenuView.showPopupWindow(menuView, menuItemsVisibility())
            }
        }
    }
}
