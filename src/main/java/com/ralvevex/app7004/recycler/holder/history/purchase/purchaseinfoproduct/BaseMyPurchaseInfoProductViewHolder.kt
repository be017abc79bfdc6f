/*
 * Binds a purchased product to a row. It loads the image through the menu controller's image
 * downloader with the template's placeholder, then sets the title, the formatted price and the
 * quantity. The nested component list is built once in init, with a linear layout manager and its
 * own adapter, and it is reused on every bind. The ingredients title and list are shown only when
 * productComponents is non-null and non-empty, and in that case the list goes to the adapter;
 * otherwise both are hidden.
 */
package com.ralvevex.app7004.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.PurchaseAppProduct
import com.ralvevex.app7004.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.formatPrice

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val productIv = root.findViewById<ImageView>(R.id.product_image)
    private val productTitleTv = root.findViewById<TextView>(R.id.product_title)
    protected val productPriceTv = root.findViewById<TextView>(R.id.product_price)
    private val ingredientsTitleTv = root.findViewById<TextView>(R.id.ingredients_title)
    private val ingredientTv = root.findViewById<RecyclerView>(R.id.ingredient_recycler)
    private val productsAmountTv = root.findViewById<TextView>(R.id.products_amount)

    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    /**
     * This runs before any bind, so recyclerAdapter is assigned before initContent uses it.
     */
    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv, model.imageName,
                menuController.mainTemplate.getPlaceholderImage())
        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        productsAmountTv.text = productsAmountTv!!.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
        // Null and an empty list both reach the run branch, because takeIf turns an empty list
        // into null. The visibility is set on every bind because holders are reused.
        return model.productComponents?.takeIf { it.isNotEmpty() }?.let {
            ingredientsTitleTv.setVisible(true)
            ingredientTv.setVisible(true)
            recyclerAdapter.setModelList(model.productComponents)
        } ?: run {
            ingredientsTitleTv.setVisible(false)
            ingredientTv.setVisible(false)
        }
    }

    private fun initRecycler(): RecyclerView {
        ingredientTv.setHasFixedSize(true)
        ingredientTv.layoutManager = LinearLayoutManager(ingredientTv.context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        ingredientTv.adapter = recyclerAdapter
        return ingredientTv
    }
}
