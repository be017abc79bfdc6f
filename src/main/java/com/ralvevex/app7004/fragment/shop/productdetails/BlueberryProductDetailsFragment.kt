/*
 * Product details screen variant that supplies its layout, cart menu, wishlist icons and a visible
 * item picker to the base product details fragment. onViewCreated styles the toolbar, picker and
 * add-to-cart button and wires the description and ingredients rows. Once the base fragment calls
 * onProductReceived, the ingredients row, photo pager and description row are set up from
 * productModel.
 */
package com.ralvevex.app7004.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.adapter.PhotosAdapter
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.preventMultipleClick
import kotlinx.android.synthetic.main.fragment_product_details_blueberry.view.*
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    override val layoutId = R.layout.fragment_product_details_blueberry

    override val menuLayoutId = R.menu.menu_blueberry_cart

    /**
     * Lazy, so the drawable is loaded once, on first access, which needs the fragment to be
     * attached to a context.
     */
    override val wishIcon by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }

    /**
     * A getter, so each read loads a fresh drawable and tints it with the brand colour.
     */
    override val wishPressedIcon: Drawable? get() = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
        colorizeDrawable(menuController.brandColor)
    }

    override val isPickerVisible = true

    override fun setCurrentItem(position: Int) {
        requireView().productsViewPager.setCurrentItem(position)
    }

    override fun setTitle(title: String) {
        requireView().toolbar.setTitle(title)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, requireView().toolbar, requireView().statusBar)

        itemPickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        itemPickerView.setTitleVisibility(true)
        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

        requireView().productDetailsContainer.setOnClickListener {
            // The row is visible only when descriptions is non-empty (see onProductReceived),
            // which is what the non-null assertion relies on.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

        requireView().ingredientsContainer.setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initIngredients()
        initProductPhotosViewPager()
        requireView().productDetailsContainer.setVisible(!productModel.descriptions.isNullOrEmpty())
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // A null or empty file list returns early, so the flipper keeps its first child and no
        // adapter is set.
        val productPhotoList = productModel.files ?: return
        if (productPhotoList.isEmpty()) return

        // Switches the flipper from its first child to its next one before the pager is filled.
        requireView().photoViewFlipper.showNext()

        val adapter = PhotosAdapter(requireView().productsViewPager, productPhotoList, this, menuController)

        with(requireView().productsViewPager) {
            setCurrentItem(0)
            setAdapter(adapter)
        }

        with(requireView().indicatorProduct) {
            // The indicator shows only for two or more photos, e.g. one photo leaves it hidden.
            setVisible(productPhotoList.size > 1)
            setViewPager(requireView().productsViewPager)
        }

        adapter.showPlayButtonAnimation()
        // Lets the indicator follow changes to the adapter's data set.
        adapter.registerDataSetObserver(requireView().indicatorProduct.dataSetObserver)
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Blocks repeat taps on the row before navigating to the ingredients.
        requireView().ingredientsContainer.preventMultipleClick()
        goToIngredients()
    }

    private fun initIngredients() {
        // Shown only when the product has components and is not out of stock.
        requireView().ingredientsContainer.setVisible(productModel.components.isNotEmpty() && !isOutOfStock)
    }

    companion object {

        val TAG = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int) = BlueberryProductDetailsFragment().apply {
            this.arguments = getArgumentsBundle(productId)
        }
    }
}
