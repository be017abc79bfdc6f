/*
 * Wish row holder with a swipe layout. Its delete view posts a WishDeleteEvent for the bound wish
 * on the default EventBus, and subscribers carry out the deletion.
 */
package com.ralvevex.app7004.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7004.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View
    private val ramblerSwipeLayout: SwipeLayout

    init {
        deleteView = root.findViewById(R.id.delete_rl)
        ramblerSwipeLayout = root.findViewById(R.id.rambler_swipe_layout)
        deleteView.setOnClickListener { EventBus.getDefault().post(WishDeleteEvent(wishModel)) }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Reset on each bind, after the base content is set, so a reused row starts from the reset
        // state and not from the previous item's swipe.
        ramblerSwipeLayout.reset()
    }
}
