/*
 * Substance booking card that adds a combined duration-and-price label to the views set up by the
 * base init, fills that label from a booking model, and gives the book-now button a brand-gradient
 * background. setPriceDurationValues writes to the label assigned in init, so init must have run
 * first.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.NewsPostBooking
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.view.feed.BaseFeedBookingView
import android.util.AttributeSet

class SubstanceFeedBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Reading this before init assigns it throws, because it is lateinit.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun getLayoutId() = R.layout.feed_booking_substance_layout

    /**
     * Example: duration text "45 min" and price text "$20" give "45 min/$20", while an empty
     * prices list leaves only the duration. A null duration or null prices throws through !!.
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        var servicePriceDuration = getBookingServiceDuration(context, bookingModel.duration!!)
        val servicePrice = if (!bookingModel.prices!!.isEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        } else {
            ""
        }

        // Checking for an empty price string keeps a trailing slash off the label.
        if (servicePrice.isNotEmpty()) {
            servicePriceDuration += "/$servicePrice"
        }
        serviceDurationMoneyView.text = servicePriceDuration
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.brandGradient)
    }
}
