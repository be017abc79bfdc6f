/*
 * Uses the base purchased-product binding unchanged and adds no views or behaviour.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) :
        BaseMyPurchaseInfoProductViewHolder(root, menuController)
