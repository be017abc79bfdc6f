/*
 * Fills a booking post with the service name and the post description, and wires its book-now
 * button to the booking calendar for that service. Subclasses style the button and write price and
 * duration through the two hooks. Both hooks are called on every bind, after the base binding.
 */
package com.ralvevex.app7004.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.NewsPostBooking

/** A post that advertises a bookable service; book now opens its calendar. */
abstract class BaseFeedBookingView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var bookNowView: TextView
    private lateinit var serviceNameView: TextView
    private lateinit var descriptionView: TextView

    override fun init() {
        super.init()
        bookNowView = findViewById(R.id.details_button)
        serviceNameView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBookNowButton()
        // A post bound here must carry a booking model; a null one throws.
        val booking = model.bookingModel!!
        serviceNameView.text = booking.name
        descriptionView.text = model.description
        setPriceDurationValues(booking)
        bookNowView.setOnClickListener {
            // A null name or description is passed as an empty string, with an empty list as the
            // last argument.
            menuController.navigationController.goBookingCalendar(booking.id, booking.name.orEmpty(),
                    model.description.orEmpty(), emptyList())
        }
    }

    protected abstract fun initBookNowButton()

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
