/*
 * Renders one additional-service chip whose name and time/price text sit in a container outlined
 * in the brand color. Selection is shown by filling the container: brand fill with white text when
 * selected, transparent fill with blue-grey text otherwise. Colors are applied on every bind, so a
 * recycled chip never keeps the previous item's state.
 */
package com.ralvevex.app7004.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.AdditionalService
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(
        root: View,
        menuController: MenuController
) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name

        val duration = getFormattedDuration(additionalService.duration)
        val price = if (!additionalService.prices.isEmpty()) getFormattedPrice(additionalService.prices) else ""
        // Price "P" and duration "D" give "P, D"; with no price only "D" is shown.
        serviceTimePrice.text = if (price.isNotEmpty()) "$price, $duration" else duration

        // The outline stroke is already set to the brand color, so in both branches only the fill
        // and the text color change.
        if (isSelected) colorifyViews(menuController.brandColor, Color.WHITE)
        else colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
