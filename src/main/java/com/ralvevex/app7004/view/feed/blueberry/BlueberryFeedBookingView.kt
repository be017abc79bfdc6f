/*
 * Blueberry-styled booking card that keeps BaseFeedBookingView's behavior and adds three things:
 * its own layout, a brand-colored book-now button, and one text line that joins service duration
 * and price. init finds that line after the base setup, and setPriceDurationValues fills it.
 */
package com.ralvevex.app7004.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.NewsPostBooking
import com.ralvevex.app7004.util.getBookingServiceDuration
import com.ralvevex.app7004.util.getBookingServiceFormattedPrice
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Set in init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val mainColor = menuController.brandColor
        bookNowView.background = blueberryBorderedButtonBg(bookNowView.resources, mainColor)
        bookNowView.setTextColor(borderedButtonTextColor(mainColor))
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // duration and prices are force-unwrapped, so a null in either throws. If the duration
        // formats as "30 min" and the price as "$20", the text is "30 min/$20"; an empty price
        // list leaves just "30 min".
        var durationString = getBookingServiceDuration(context, bookingModel.duration!!)
        val priceString = if (bookingModel.prices!!.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices) else ""
        if (!priceString.isEmpty()) {
            durationString += "/$priceString"
        }
        serviceDurationMoneyView.text = durationString
    }

    override fun getLayoutId(): Int = R.layout.feed_booking_blueberry_layout
}
