/*
 * Cart row whose remove action is a button inside a swipe layout. The button calls the base
 * removal, and each bind resets the swipe layout so a recycled row starts from its reset state.
 */
package com.ralvevex.app7004.recycler.holder.shop.cart

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() {
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).apply { reset() }
    }
}
