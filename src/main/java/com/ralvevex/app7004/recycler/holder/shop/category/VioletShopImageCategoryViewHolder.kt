/*
 * Image category row for the violet layout. The placeholder it hands the image loader is the
 * blueberry drawable.
 */
package com.ralvevex.app7004.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View,
                                        menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int = R.drawable.ic_blueberry_placeholder

}
