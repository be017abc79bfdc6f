/*
 * Shared base for booking service rows: bind stores the service, sets the title and optional
 * image, and shows a discount badge plus a struck-through original price only for discounted
 * services. Subclasses read formattedPrice and formattedDuration, which use the stored service and
 * the menu currency, so they are valid only after bind has run at least once.
 */
package com.ralvevex.app7004.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.model.booking.bookingservice.isDiscounted
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import com.ralvevex.app7004.util.extension.android.setVisible
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(
    protected val root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    /**
     * Set in bind; formattedPrice and formattedDuration throw if called before the first
     * bind.
     */
    private lateinit var bookingService: BookingService

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)

    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    /**
     * The strike-through flag is set once at construction and overwrites any other paint flags on
     * this view; bind only changes its text and visibility.
     */
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    @CallSuper
    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService

        titleTv.text = bookingService.title

        // Null and empty image strings both hide the image view and skip the download.
        val hasImage = !bookingService.image.isNullOrEmpty()
        imageIv.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        // Badge and old price are hidden again for undiscounted services, so a recycled row keeps
        // no stale discount visible.
        discountPercentTv.setVisible(bookingService.isDiscounted())
        oldPriceTv.setVisible(bookingService.isDiscounted())

        if (bookingService.isDiscounted()) {
            val discount = bookingService.calculateDiscountPercent()[menuController.currency.id]
            // Rounded half-up to a whole number, e.g. 12.5 becomes "-13%" and 12.4 becomes "-12%".
            discountPercentTv.text = "-" + PERCENT_FORMAT.format(discount) + "%"
            // The old price uses the undiscounted prices, while formattedPrice uses
            // calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    /**
     * Computed on each read, so it follows the current menuController currency without another
     * bind.
     */
    protected val formattedPrice: String
        get() = getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())

    protected val formattedDuration: String
        get() = getBookingServiceDuration(root.context, bookingService.duration)

    companion object {
        // Whole-number pattern with HALF_UP, so ties round away from zero instead of
        // DecimalFormat's default HALF_EVEN.
        private val PERCENT_FORMAT = DecimalFormat("0").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }

}
