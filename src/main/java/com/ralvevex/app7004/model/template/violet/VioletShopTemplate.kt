/*
 * Supplies the violet look of the shop screens behind the AbstractShopTemplate contract:
 * RecyclerView holders inflated from violet layouts, fragments and an activity intent built by
 * their factory methods, color state lists and button styling, plus layout, font and spacing
 * values. The class declares no fields, so each call builds a fresh object only from its
 * arguments, and callers may invoke the methods in any order. Several get/create pairs (category,
 * propose-product and delivery-provider holders) build the same holder from the same layout, so a
 * change to one should be mirrored in its twin. MenuController's brandColor is the only runtime
 * color input, tinting the confirm-pick and checkout buttons. Dimension holders, the about-product
 * fragment and the shopping and login dialogs reuse Blueberry classes rather than violet ones.
 */
package com.ralvevex.app7004.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app7004.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app7004.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7004.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app7004.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app7004.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app7004.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.inflate

class VioletShopTemplate : AbstractShopTemplate() {

    /**
     * Dimension options scroll sideways in a single row; reverseLayout is false, so the first
     * dimension sits at the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        // Builds the same holder from the same layout as createProposeProductViewHolder below.
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable may return null; the safe call then skips colorizing and the background
        // becomes null. Otherwise the violet add-to-cart shape is tinted with the brand color
        // before it is set.
        confirmPickBtn.background = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)?.apply { colorizeDrawable(menuController.brandColor) }
        // White text is fixed here whatever the brand color is, so contrast depends on brandColor
        // being dark enough.
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        confirmPickBtn.isAllCaps = false
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        // Internal categories get a text-only name row handled by the base holder, while top-level
        // categories get the image card holder. createShopCategoriesViewHolder repeats this
        // choice.
        return if (internalCategory) BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        else VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // The inflated view is passed to the holder through run; attachToRoot is false because the
        // RecyclerView attaches holder views itself.
        return inflater.inflate(R.layout.item_delivery_provider_violet, parent, false).run {
            VioletDeliveryProviderViewHolder(this)
        }
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // ColorStateList takes the first state set that matches, so a checked option draws black
        // and any unchecked option falls to the negated entry and draws the grey background.
        // menuController is not used here, so option backgrounds ignore the brand color.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(ContextCompat.getColor(context, android.R.color.black), ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Enabled options use the primary violet text color and disabled ones the secondary, which
        // is how unavailable options appear dimmed.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_violet), ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }

    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        // onUpdateListener is handed to the cart holder unchanged, so whatever the holder triggers
        // reaches the cart screen through this callback.
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // Same branch and layouts as getShopCategoriesViewHolder; true yields the base name
        // holder, false the image holder.
        return if (isInternalCategory) BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        else VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController): VioletProposeProductViewHolder {
        // Returns the concrete violet type rather than the base type, so callers can reach
        // violet-specific members without a cast.
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * The no-argument overload opens the category overview; the overload below takes one category
     * and opens its full-screen view.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    /**
     * Only the id is passed; the details fragment receives no ProductModel from here.
     */
    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
        // The violet template reuses the Blueberry about-product fragment and passes the
        // description list through as given.
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Built with its constructor directly, unlike the other fragments here, which go through
     * newInstance.
     */
    override fun createCartFragment(): VioletCartFragment = VioletCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        // The cart list is forwarded as received; this method neither copies nor checks it, so
        // empty-cart handling lies with the finalize fragment.
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        // Both dialogs below reuse Blueberry fragments for this template.
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    /**
     * Left empty, so the continue-shopping button keeps whatever styling its layout gives it.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        /* empty */
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // A single empty state set matches every state, so the brand color tints the checkout
        // button alike when pressed, focused or disabled.
        ViewCompat.setBackgroundTintList(checkoutBtn, ColorStateList(arrayOf(intArrayOf()), intArrayOf(menuController.brandColor)))
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // attachToRoot is false here as in the delivery-provider holders; the RecyclerView adds
        // the view when it binds the holder.
        return VioletPaymentTypeViewHolder(inflater.inflate(R.layout.item_payment_type_violet, parent, false), menuController)
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // files and position are forwarded unchanged to the gallery activity's intent factory; no
        // range check on position is done here.
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // Same construction as getDeliveryProviderViewHolder above; both must keep returning the
        // violet holder for the same layout.
        return inflater.inflate(R.layout.item_delivery_provider_violet, parent, false).run {
            VioletDeliveryProviderViewHolder(this)
        }
    }

    /**
     * The layout getters below only hand out resource ids; the caller inflates them.
     */
    override fun getAboutProductItemLayoutId(): Int = R.layout.item_violet_about_product_details

    override fun getDiscountedProductItemLayoutId(): Int = R.layout.item_discounted_product_violet

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_violet

    /**
     * Option titles use the heavy weight and text options the medium weight of the same font
     * family.
     */
    override fun getOptionTitleFont(): Int = R.font.avenir_heavy

    /**
     * Returns a bare 24; any conversion to pixels is left to the caller.
     */
    override fun getOptionTitleMarginTopDp(): Int = 24

    override fun getProductIngredientsItemLayoutId(): Int = R.layout.item_ingredient_violet

    override fun getTextOptionFont(): Int = R.font.avenir_medium
}
