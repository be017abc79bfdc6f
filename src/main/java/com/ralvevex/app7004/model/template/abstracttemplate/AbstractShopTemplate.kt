/*
 * Declares the theme-specific factory for the shop flow: categories, product lists, product
 * details, cart, checkout, the login and shopping dialogs, and the image gallery. Concrete themes
 * return their own fragment and view holder subclasses, layout IDs, fonts and color state lists,
 * so shop screens can work against the Base types named here. View holder factories receive the
 * inflater and parent from the hosting adapter, and the init methods style buttons the caller
 * already owns instead of creating views.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7004.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app7004.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.shop.ShopCategoryModel
import com.ralvevex.app7004.model.shop.productdetails.Description
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app7004.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app7004.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app7004.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app7004.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    @LayoutRes
    abstract fun getProductIngredientsItemLayoutId(): Int

    @LayoutRes
    abstract fun getIngredientCartItemLayoutId(): Int

    @LayoutRes
    abstract fun getDiscountedProductItemLayoutId(): Int

    abstract fun createCartFragment(): BaseCartFragment

    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    /**
     * Overload that is given the category to open; the no-argument version above receives none.
     */
    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    /**
     * onUpdateListener is passed through to the holder, which the implementation may call to tell
     * the cart's owner that something changed.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    /**
     * Receives the cart contents as a list of ProductModel, so the finalize screen works from the
     * products handed over at checkout.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    /**
     * internalCategory is passed through to the holder; createShopCategoriesViewHolder below takes
     * the same arguments under the name isInternalCategory.
     */
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * Styles or wires the continue-shopping button the caller already holds; nothing is returned,
     * so the effect lands on that button alone.
     */
    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment

    /**
     * A ColorStateList maps view states such as checked or pressed to colors, so one value covers
     * both selected and unselected product options.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    /**
     * The star projection means callers cannot rely on the adapter's item type and can use it only
     * through members that do not depend on it.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    abstract fun createAboutProductFragment(aboutProductModels: List<Description>) : BaseAboutProductFragment

    abstract fun getTextOptionFont(): Int

    abstract fun getOptionTitleFont(): Int

    abstract fun getOptionTitleMarginTopDp(): Int

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    /**
     * Resources is passed in so the implementation can read colors, strings or dimensions while
     * styling the button.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    @LayoutRes
    abstract fun getAboutProductItemLayoutId(): Int

    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder

    /**
     * Lets a theme choose how the items built by the two dimension view holder factories are
     * arranged, for example as a grid or a horizontal row.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * Builds, but does not start, the Intent for a full-screen gallery over the given files and
     * position; starting it is left to the caller.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>,
                                                    position: Int): Intent
}
