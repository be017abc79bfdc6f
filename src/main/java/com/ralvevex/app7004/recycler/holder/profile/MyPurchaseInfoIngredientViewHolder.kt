/*
 * Shows one product line of a past purchase: an image with a template-dependent placeholder, the
 * product name, the price in the product's own currency and a quantity label.
 */
package com.ralvevex.app7004.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.PurchaseAppProduct
import com.ralvevex.app7004.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        // The placeholder comes from menuController.mainTemplate, so it follows whichever main
        // template is active when the row is bound.
        menuController.imageDownloader.downloadArtyGeekImage(
            ingredientImage, model.imageName, menuController.mainTemplate.getPlaceholderImage()
        )
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)

        // The amount fills the format argument of Q_TY_WITH_NUMBER, so amount 3 puts 3 into the
        // string, and the resource needs a matching format specifier.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
