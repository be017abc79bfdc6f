/*
 * Image category row whose only difference from its base is that it hands the image loader the
 * substance placeholder drawable.
 */
package com.ralvevex.app7004.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(itemView: View,
                                           menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int = R.drawable.ic_substance_placeholder

}
