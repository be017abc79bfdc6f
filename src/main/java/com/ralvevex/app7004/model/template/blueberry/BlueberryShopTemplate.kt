/*
 * Supplies the Blueberry look of the shop flow by overriding AbstractShopTemplate. It inflates
 * Blueberry row layouts into view holders, builds color state lists for product options, returns
 * fonts and layout ids, and creates the Blueberry fragments for categories, product lists,
 * details, ingredients, cart, checkout and dialogs. The brand color is read from the
 * MenuController on each call, so the template keeps no state of its own. Several get and create
 * pairs have identical bodies, so either name gives the same holder type. Button styling works by
 * changing the Button that is passed in.
 */
package com.ralvevex.app7004.model.template.blueberry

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7004.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app7004.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app7004.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app7004.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app7004.util.colorizeButtons
import com.ralvevex.app7004.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // Inflating with attachToRoot false uses the parent only for layout params, so the
        // RecyclerView can attach the row itself.
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController,
                                             internalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    /**
     * Delivery providers use the base holder class with a Blueberry layout, and no MenuController
     * is passed, so no brand color reaches this holder from here.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false)
        // The payment holder receives the MenuController so it can reach the brand color.
        return BlueberryPaymentTypeViewHolder(view, menuController)
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // A ColorStateList uses the first state set that matches, and a negative attribute means
        // that state must be absent. A checked option gets the brand color, and any other option
        // gets grey_color_background.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(menuController.brandColor, ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * Order matters here: both the first and second sets require state_enabled. A disabled option,
     * checked or not, skips them and falls to the third set, which gives
     * text_secondary_essential_inactive. An enabled checked option shows the brand color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
        )
        // Colors line up index by index with the state sets above, so adding a state means adding
        // a color at the same position.
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.text_secondary_essential),
                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Option titles and text options share the same font resource.
     */
    override fun getOptionTitleFont() = R.font.montserrat_medium

    override fun getTextOptionFont() = R.font.montserrat_medium

    /**
     * A zero dp top margin for option titles.
     */
    override fun getOptionTitleMarginTopDp() = 0

    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        val view = inflater.inflate(R.layout.item_cart_blueberry, parent, false)
        // The update listener is forwarded unchanged to the cart holder.
        return BlueberryCartViewHolder(view, menuController, onUpdateListener)
    }

    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_blueberry

    override fun getIngredientCartItemLayoutId() = R.layout.item_cart_ingredients_blueberry

    override fun getAboutProductItemLayoutId() = R.layout.item_blueberry_about_product_details

    override fun getDiscountedProductItemLayoutId() = R.layout.item_discounted_product_blueberry

    /**
     * The no-argument overload creates the categories fragment without a category, and the
     * overload below passes the selected category on.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment = BlueberryProductListFragment.newInstance(category)

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment = BlueberryProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment = BlueberryIngredientsListFragment.newInstance(productModel)

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment = BlueberryAboutProductFragment.newInstance(aboutProductModels)

    /**
     * The cart fragment is built directly with its no-argument constructor, unlike the other
     * fragments, which go through newInstance.
     */
    override fun createCartFragment(): BaseCartFragment = BlueberryCartFragment()

    /**
     * The cart list handed to checkout is forwarded unchanged to the finalize fragment.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment = BlueberryFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * The star projection lets callers hold the adapter without knowing its item type.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> = BlueberryProductAdapter(menuController)

    /**
     * Dimension options are laid out in one horizontal row, not reversed.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Opens the shared Essential fullscreen gallery, starting at the given position in files.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent =
            EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)

    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        // The empty-cart button reuses the checkout styling, so a change to initCartCheckoutButton
        // changes both buttons.
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        // The background is a filled rounded shape in the brand color, and the text is set to
        // white on top of it.
        checkoutBtn.background = filledRoundedButtonBg(activity.resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder {
        // This pair of methods inflates the same item_product_propose layout and returns a
        // BlueberryProposeProductViewHolder.
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // Only the brand color is applied to the confirm button, through colorizeButtons.
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    /**
     * Color and text dimension options each inflate their own Blueberry layout, without attaching
     * it, into a separate holder type.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsColorViewHolder(inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false))

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsTextViewHolder(inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false))
}
