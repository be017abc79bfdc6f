/*
 * Adds a preview image to the category row. The base bind first stores the category and sets the
 * title. Then the image named by the category is loaded into the preview view through the menu
 * controller's image downloader, with a placeholder chosen by the subclass.
 */
package com.ralvevex.app7004.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View,
                                               menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    /**
     * Each concrete holder supplies only this drawable resource, and it is asked for again on
     * every bind.
     */
    @DrawableRes abstract fun getPlaceholderDrawable(): Int

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                category.imageName, getPlaceholderDrawable(), categoryPreviewImage
        )
    }

}
