/*
 * Adds nothing to the base holder; binding and tap navigation are inherited unchanged.
 */
package com.ralvevex.app7004.recycler.holder.shop.productpropose

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController

class BlueberryProposeProductViewHolder(itemView: View, menuController: MenuController)
    : BaseProposeProductViewHolder(itemView, menuController)
