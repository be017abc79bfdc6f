/*
 * Supplies the Substance styling for the shop screens by overriding the hooks of
 * AbstractShopTemplate. Item layouts are inflated into matching view holders, each shop fragment
 * is built through that fragment's own factory, and fonts, layout ids, color lists and button
 * backgrounds are returned for other screens to apply. Brand color and gradient are read from the
 * MenuController passed into each call, so styling follows whatever controller the caller holds at
 * that moment. The class adds no fields, so its methods can be called in any order and repeated
 * calls do not interfere.
 */
package com.ralvevex.app7004.model.template.substance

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7004.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app7004.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app7004.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7004.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app7004.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg

/**
 * Several get/create pairs below (delivery provider, shop categories, propose product) inflate the
 * same layout into the same holder type, so callers get an identical result whichever name they
 * use.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        // Passing parent with attachToRoot false lets the item's layout params be resolved against
        // the RecyclerView while leaving the attaching of the view to the RecyclerView itself.
        val view = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val view = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        // Same inflation rule as the text variant; only the layout and holder class differ, for
        // options shown as colors.
        return SubstanceDimensionColorViewHolder(view)
    }

    override fun getProductIngredientsItemLayoutId(): Int = R.layout.item_ingredient_substance

    override fun getDiscountedProductItemLayoutId(): Int = R.layout.item_substance_discounted_product

    override fun getAboutProductItemLayoutId(): Int = R.layout.item_substance_about_product_details

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        // No Substance-specific subclass is used here; the plain base holder binds the Substance
        // delivery provider layout.
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        // Produces the same holder as getDeliveryProviderViewHolder, from the same layout.
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        // Overload without a category argument, used when no parent category is supplied.
        return SubstanceShopCategoriesFragment.newInstance()
    }

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        // The category is handed to the fragment's factory, so the fragment receives it when it is
        // created.
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createCartFragment(): BaseCartFragment {
        // Built with the constructor rather than a newInstance factory, so the fragment is created
        // with no arguments.
        return SubstanceCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        // The cart list is handed to the factory as given; any empty-cart handling is left to the
        // fragment.
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return SubstanceShoppingDialogFragment.newInstance()
    }

    override fun getTextOptionFont(): Int = R.font.avenir_roman

    override fun getOptionTitleFont(): Int = R.font.avenir_black

    /**
     * Zero means option titles get no extra top margin in this style.
     */
    override fun getOptionTitleMarginTopDp(): Int = 0

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Dimension options are laid out three per row, so seven options fill rows of 3, 3 and 1.
        return GridLayoutManager(context, 3)
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // A ColorStateList picks the first state set that the view's current state matches. The
        // negated entry matches any view that is not checked, so between them the two entries
        // cover every case.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))

        // Colors are paired with the states above by index: checked gets the brand color and
        // unchecked gets the grey background. Reordering either array without the other swaps the
        // colors.
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background))

        // For example, a tapped option that becomes checked switches to menuController.brandColor,
        // and all the others stay grey.
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Keyed on enabled rather than checked, so text color shows whether an option can be
        // picked, not whether it is currently selected.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled))

        // Enabled options use the primary Substance text color and disabled ones the secondary;
        // the order pairs with the states above.
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance))

        return ColorStateList(states, colors)
    }

    override fun createCartViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            menuController: MenuController,
            onUpdateListener: () -> Unit
    ): BaseCartViewHolder {
        // The update callback is passed through unchanged, so the holder can report changes back
        // to whoever created it.
        return SubstanceCartViewHolder(inflater.inflate(R.layout.item_cart_substance, parent, false),
                menuController, onUpdateListener)
    }

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_substance

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        // The menuController is passed to the adapter, so its items can use the same brand
        // styling.
        return SubstanceProductAdapter(menuController)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // The layout id comes from shopCategoryLayoutItemId, so this method and
        // getShopCategoriesViewHolder always inflate the same item layout.
        val view = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(view, menuController)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        // Uses the shared item_product_propose layout; only the holder class is
        // Substance-specific.
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        // Same layout and holder as createProposeProductViewHolder.
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(view, menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // Only the background is replaced here. The text color is left as the layout defines it,
        // unlike the cart checkout button.
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        // The button background is a gradient built from the brand gradient through
        // substanceButtonBg.
        checkoutBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // White text is set explicitly so the label stands out against the gradient background.
        checkoutBtn.setTextColor(Color.WHITE)
    }

    // The empty-cart button is styled like the checkout button
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        // This reuse gives the empty-cart button the same white text and brand gradient as the
        // checkout button.
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        // The payment-type holder receives the menuController, as the other Substance holders here
        // do.
        return SubstancePaymentTypeViewHolder(view, menuController)
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // Opens the shared Essential gallery activity, since there is no Substance gallery; the
        // files and starting position are forwarded unchanged.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * The one source of the category item layout for both category holder methods, so changing it
     * here changes both.
     */
    private fun shopCategoryLayoutItemId(): Int = R.layout.item_shop_category_substance
}
