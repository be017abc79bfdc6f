/*
 * Violet booking post: adds the duration and price line and paints the book-now button with the
 * brand color from menuController.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.model.feed.NewsPostBooking
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import android.widget.TextView
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedBookingView

/** Violet skin of BaseFeedBookingView. */
class VioletFeedBookingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        // Restyled on every bind, so a change of brand color shows on the next bind.
        bookNowView.background = blueberryBorderedButtonBg(bookNowView.resources, menuController.brandColor)
        bookNowView.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }

    /** "30 min", or "30 min/$20" with a price in the app currency. */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // A missing duration becomes an empty string, and missing prices an empty list.
        val duration = bookingModel.duration?.let { getBookingServiceDuration(context, it) }.orEmpty()
        val price = getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices.orEmpty())
        // Empty parts are dropped before joining, so a service with no price shows only "30 min",
        // and one with neither part shows nothing, with no stray slash.
        serviceDurationMoneyView.text = listOf(duration, price).filter { it.isNotEmpty() }.joinToString("/")
    }

    override fun getLayoutId(): Int = R.layout.feed_booking_violet_layout
}
