/*
 * Renders one additional-service card with an image or placeholder, title, optional price,
 * duration and a check mark. The check mark's background is tinted with the brand color once, when
 * the holder is created. Each bind decides image versus placeholder and whether the price shows,
 * then toggles the check mark by selection. Images are loaded through the menu controller's image
 * downloader.
 */
package com.ralvevex.app7004.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(
        root: View,
        menuController: MenuController
) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    /**
     * Tinting runs once per holder, not per bind, because the brand color comes from the
     * controller rather than from the bound item.
     */
    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image string counts as no image: the placeholder is shown and no
        // download starts.
        val isImageExist = !additionalService.image.isNullOrEmpty()

        placeholderView.setVisible(!isImageExist)
        imageView.setVisible(isImageExist)
        if (isImageExist) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        // The price view is hidden when the list is empty, and its text is set only when it is
        // visible. A hidden recycled view may keep earlier text, but that text is not seen.
        priceView.setVisible(additionalService.prices.isNotEmpty())
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)

        // Only the check mark reflects selection; the rest of the card looks the same whether or
        // not the item is selected.
        checkBox.setVisible(isSelected)
    }
}
