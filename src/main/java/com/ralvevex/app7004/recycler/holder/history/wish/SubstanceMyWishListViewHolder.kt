/*
 * Wish row holder with a three-dots button that opens a popup menu. Choosing the delete item posts
 * a WishDeleteEvent for the bound wish on the default EventBus.
 */
package com.ralvevex.app7004.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.util.showPopup
import com.ralvevex.app7004.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView

    init {
        threeDotsMenuView = root.findViewById(R.id.menu_button)
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view,
                    PopupMenu.OnMenuItemClickListener { item ->
                        if (item.itemId == R.id.menu_item_delete) {
                            // wishModel is read when the item is clicked, not when the listener is
                            // built, so the event carries whichever wish the row holds at that
                            // moment.
                            EventBus.getDefault().post(WishDeleteEvent(wishModel))
                        }
                        // Returning false tells PopupMenu that the click was not consumed.
                        false
                    },
                    menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        threeDotsMenuView.setVisible(true)
    }

    /**
     * Only the delete item is listed here, paired with true and null.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Int?>> {
        return listOf(Triple(R.id.menu_item_delete, true, null))
    }
}
