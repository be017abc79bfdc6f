/*
 * Shows one additional service in the violet style: an image or a placeholder, the name, the price
 * and duration text, and a background color that marks selection. It extends the base
 * additional-service holder, which supplies menuController and the price and duration formatters.
 * All views are looked up once in the constructor, so bind only writes to them.
 */
package com.ralvevex.app7004.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val titleView: TextView = root.findViewById(R.id.additional_service_title)
    private val priceView: TextView = root.findViewById(R.id.additional_service_price)
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image string counts as no image, so the placeholder shows and no
        // download starts.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage)
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)

        titleView.text = additionalService.name

        priceView.setVisible(additionalService.prices.isNotEmpty())
        // Price text is written only when there are prices; otherwise the view stays hidden and
        // keeps whatever text it last held.
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)

        // Both branches set a color, so a recycled row that was selected goes back to white.
        val backgroundColor = if (isSelected)
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        else Color.WHITE
        root.setBackgroundColor(backgroundColor)
    }

}
