/*
 * Shows product details in the substance style on top of BaseProductDetailsFragment. newInstance
 * puts the product id into the arguments for the base class to use. onViewCreated styles the
 * toolbar, buttons and containers with the brand colours and wires click handlers. When the base
 * class reports a loaded product, onProductReceived fills either a collage or a single photo and
 * hides the dimension and description areas when they do not apply. The click handlers read
 * productModel, so they depend on the product having been received.
 */
package com.ralvevex.app7004.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg

import kotlinx.android.synthetic.main.fragment_product_details_substance.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        @JvmStatic
        fun newInstance(productId: Int) = SubstanceProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }

    override val layoutId = R.layout.fragment_product_details_substance
    override val menuLayoutId = R.menu.menu_substance_cart
    // Lazy, so the drawable is read on first use; that use needs an attached fragment, since
    // context!! throws when context is null.
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    override var isPickerVisible = false

    // Does nothing, so title updates from the base class have no effect in this layout.
    override fun setTitle(title: String) {}

    // Does nothing, so the base class's position updates are ignored here.
    override fun setCurrentItem(position: Int) {}

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs first so the base class setup happens before this layout's styling.
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The stroke uses the first colour of the brand gradient.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
        substanceToolbar.setTitleDisable()
        // Together with setTitleDisable, this keeps any title text off both toolbars.
        toolbar.title = null
        discountBadgeTv.setBackgroundColor(menuController.brandColor)
        initClickListener()
    }

    private fun initClickListener() {
        productPhotoCv.setOnClickListener { onPhotoClicked() }
        optionsLabel.setOnClickListener { onPickerClicked() }
        filterImageIv.setOnClickListener { onPickerClicked() }
        productDetailsContainer.setOnClickListener {
            // descriptions!! relies on the container being shown only when descriptions is
            // non-empty, as set in onProductReceived.
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    private fun onPhotoClicked() {
        // The gallery opens at index 0 only when files is non-null and non-empty; otherwise the
        // tap does nothing.
        productModel.files?.takeIf { it.isNotEmpty() }?.let {
            menuController.navigationController
                    .goFullScreenGallery(productPhotoIv, it, 0)
        }
    }

    private fun onPickerClicked() {
        // Uses the child fragment manager, so the picker belongs to this fragment.
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()
        // Hidden when the product has no dimension or is out of stock; nothing in this class shows
        // the container again.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            dimensionPickedContainer.setVisible(false)
        }
        // Visible only when descriptions is non-empty and isOutOfStock is false; for example, an
        // in-stock product with two descriptions shows it.
        productDetailsContainer.setVisible(productModel.descriptions?.isNotEmpty() == true && !isOutOfStock)
    }

    private fun initProductPhotos() {
        val attachments = ToServerAttachmentConverter().convert(productModel.files)
        // Several attachments go to the collage, otherwise a single photo is shown
        val attachmentList = attachments.takeIf { it.size > 1 }
        if (attachmentList != null) {
            substanceCollageView.setMenuController(menuController)
            substanceCollageView.setAttachments(attachmentList)
        } else {
            substanceCollageView.setVisible(false)
            productPhotoCv.setVisible(true)
            with(attachments) {
                if (isNotEmpty()) {
                    // Only the first attachment's file name is loaded, with the substance
                    // placeholder drawable passed to the download call.
                    menuController.imageDownloader.downloadArtyGeekImage(productPhotoIv, first().fileName, R.drawable.ic_substance_placeholder)
                } else {
                    // FIT_CENTER keeps the whole placeholder drawable visible inside the photo
                    // view.
                    productPhotoIv.scaleType = ImageView.ScaleType.FIT_CENTER
                    productPhotoIv.setImageDrawable(ContextCompat.getDrawable(productPhotoIv.context!!, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }
}
