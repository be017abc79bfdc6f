/*
 * Shows one product's details, with its photos in a swipeable card stack and a page indicator that
 * follows the top card. onViewCreated creates the photo adapter and card listener before the base
 * setup runs, then styles the toolbar, the status bar and the add-to-cart button.
 * onProductReceived fills the adapter and the text views, then builds the indicator's navigator
 * from the adapter count. After that, card events keep the indicator in step with the stack's
 * topIndex. Every view lookup dereferences view!!, so these helpers may only be called while the
 * fragment's view exists.
 */
package com.ralvevex.app7004.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app7004.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.DrawablePagerNavigator
import com.ralvevex.app7004.view.ReverseExpandableTextView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_product_details_violet

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    /**
     * Loaded lazily on first read, so it needs the fragment to be attached to a context at that
     * moment.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    private lateinit var adapter: VioletProductPhotoAdapter

    override var isPickerVisible = false


    /**
     * Does nothing here, because the indicator position is driven by card stack events instead.
     */
    override fun setCurrentItem(position: Int) = Unit

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The adapter is lateinit and is read by addProductPhotos and by the indicator setup, so
        // it is created before the base class setup runs.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar(view!!), statusBar(view!!))
        colorizeDrawable(addToCartBtn.background, menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)
        with(stackView()) {
            setAdapter(adapter)
            setCardEventListener(cardEventListener)
        }
    }

    /**
     * The listener removes itself first, so syncUi runs only once for each time it is registered.
     * The cast relies on onProductReceived having installed a DrawablePagerNavigator.
     */
    private val updateThumbPositionListener = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            indicator().viewTreeObserver.removeOnGlobalLayoutListener(this)
            (indicator().navigator as DrawablePagerNavigator).syncUi()
        }
    }

    private fun stackView(): CardStackView = view!!.findViewById(R.id.stackView)

    private fun indicator(): MagicIndicator = view!!.findViewById(R.id.indicator)

    /**
     * Setting the same adapter again makes the stack start over from its first card.
     */
    fun resetStackView() {
        stackView().setAdapter(adapter)
    }

    private val cardEventListener = object : CardStackView.CardEventListener {
        override fun onCardMovedToOrigin() {
            indicator().onPageSelected(stackView().topIndex)
        }

        override fun onCardClicked(index: Int) {
            val v = adapter.getView(index)
            val image = v?.findViewById<ImageView>(R.id.backgroundIv)
            menuController.navigationController.goFullScreenGallery(image, productModel.files, index)
        }

        // For example, with 3 photos maxIndex is 2. Swiping the third card makes topIndex 3, which
        // is greater than 2, so the stack resets and the indicator returns to 0.
        override fun onCardSwiped(direction: SwipeDirection?) {
            val topIndex = stackView().topIndex
            val maxIndex = adapter.count - 1
            // Start over once the last photo has been swiped away
            if (topIndex > maxIndex) {
                resetStackView()
                indicator().onPageSelected(0)
            } else {
                indicator().onPageSelected(topIndex)
            }
        }

        override fun onCardReversed() {
            indicator().onPageSelected(stackView().topIndex)
        }

        // The larger absolute drag fraction is used as the scroll offset for the top page. For
        // example, percentX -0.3 and percentY 0.1 give 0.3.
        override fun onCardDragging(percentX: Float, percentY: Float) {
            val alpha = Math.max(Math.abs(percentX), Math.abs(percentY))
            indicator().onPageScrolled(stackView().topIndex, alpha, -1)
        }
    }

    /**
     * The incoming title is ignored, and the toolbar shows the product's category name instead.
     */
    override fun setTitle(title: String) {
        toolbar(view!!).title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()
        categoryNameTv().text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()

        // mutate() gives this drawable its own state, so the tint below does not change other
        // drawables loaded from the same resource.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!.also {
            it.mutate()
        }
        val wrappedThumb = DrawableCompat.wrap(drawable).also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context!!, R.color.battleship_grey_text))
        }
        with (indicator()) {
            navigator = DrawablePagerNavigator(context!!, wrappedThumb).apply {
                itemsCount = adapter.count
                setPosition(stackView().topIndex)
            }
            // The listener is registered after the navigator has its count and position, so syncUi
            // runs with those values once layout completes.
            viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }
    }

    private fun initOptionsPickerCard() {
        val cardView = chooseOptionsCardView(view!!)
        // The card is shown only when the product has at least one dimension and is not out of
        // stock.
        cardView.setVisible(productModel.hasAnyDimension && !productModel.isOutOfStock())
        cardView.setOnClickListener { itemPickerView.showPicker(childFragmentManager) }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val relatedProducts = productModel.productsForSet

        // If both lists are null or empty, the count text is left as it was.
        if (!additionalProducts.isEmptyOrNullCollection() || !relatedProducts.isEmptyOrNullCollection()) {
            // Related products take priority when present. For example, if related is empty and
            // there are 4 additional products, the count is 4.
            val additionalProductsSize = when (relatedProducts.isEmptyOrNullCollection()) {
                true -> additionalProducts.size
                false -> relatedProducts.size
            }

            val arrowString = resources.getQuantityText(R.plurals.ITEM_ARROW, additionalProductsSize)
            recomendedProductsCountTv().text = getString(R.string.PROPOSAL_COUNT, additionalProductsSize, arrowString)
        }
    }

    private fun setupProductDetailsText() {
        // A null or empty descriptions list hides both the expandable text and its label.
        productModel.descriptions?.takeIf { it.isNotEmpty() }?.let {
            descriptionExpandableTv().setText(productModel.listFormattedDescription())
        } ?: run {
            descriptionExpandableTv().setVisible(false)
            descriptionLabel().setVisible(false)
        }
    }

    private fun descriptionLabel() = view!!.findViewById<TextView>(R.id.descriptionLabel)

    private fun recomendedProductsCountTv() =
            view!!.findViewById<TextView>(R.id.recomendedProductsCountTv)

    private fun chooseOptionsCardView(parent: View) =
            parent.findViewById<CardView>(R.id.chooseOptionsCardView)

    private fun categoryNameTv() = view!!.findViewById<TextView>(R.id.categoryNameTv)

    private fun descriptionExpandableTv() =
            view!!.findViewById<ReverseExpandableTextView>(R.id.descriptionExpandableTv)

    private fun statusBar(parent: View): View = parent.findViewById(R.id.statusBar)

    private fun toolbar(parent: View): Toolbar = parent.findViewById(R.id.toolbar)

    /**
     * With a single photo, swiping is disabled and the indicator is hidden. With no photos, the
     * placeholder image is shown in their place.
     */
    private fun addProductPhotos() {
        val photos = productModel.files
        adapter.addAll(photos)
        stackView().setSwipeEnabled(photos.size > 1)
        indicator().setVisible(photos.size > 1)
        productPhotoPlaceholder().setVisible(photos.size == 0)
    }

    private fun productPhotoPlaceholder(): ImageView =
            view!!.findViewById(R.id.productPhotoPlaceholder)

    companion object {

        val TAG = VioletProductDetailsFragment::class.java.simpleName

        // The product id travels in the fragment arguments built by getArgumentsBundle, so it is
        // kept when the fragment is recreated.
        fun newInstance(productId: Int) = VioletProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
