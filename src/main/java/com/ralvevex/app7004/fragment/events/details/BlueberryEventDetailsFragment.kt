/*
 * Shows one event's details in the blueberry style: its date, its address, and an attend button
 * whose look reflects the subscription state. It overrides the base hooks fillData, initViews and
 * setListeners. Each override calls the base version first and then fills its own views. Share
 * taps go to the presenter and location taps open the map screen. The presenter's subscribe and
 * unsubscribe callbacks restyle the attend button through initAttendTextView.
 */
package com.ralvevex.app7004.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.maps.MapActivity
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.preventMultipleClick
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val args = Bundle()
            // The id is stored in the fragment arguments, which Android keeps when the fragment is
            // re-created.
            args.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar by view<View>(R.id.status_bar)
    private val dateView by view<TextView>(R.id.date)
    private val containerShare by view<LinearLayout>(R.id.container_share)
    private val containerLocation by view<LinearLayout>(R.id.container_location)

    override fun getLayoutRes() = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = event.startDate.getDefaultDate()
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        val brandColor = menuController.brandColor
        // The border takes the brand color in both states. Only the fill, icon, label and text
        // color change below.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // When subscribed, the button gets a brand-color fill with white text. Otherwise it gets a
        // white fill with brand-color text and a brand-tinted icon.
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended,
                    R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend,
                    R.string.ATTEND, brandColor)
            // The tint is applied after initAttendTextView has set the new drawable, so it lands
            // on the icon now shown.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            containerShare.preventMultipleClick()
            presenter.shareEvent(this, event)
        }

        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // Uses context!!, so a tap while the fragment has no context throws.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Single place that sets the attend button's fill color, icon, label and text color. Each
     * caller passes the values for one of the two attend states.
     */
    private fun initAttendTextView(containerAttendColor: Int, @DrawableRes drawableRes: Int,
            @StringRes textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.text = attendTv.context.getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Mirrors the subscribed branch of initViews, and the two must stay alike.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended,
                R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Mirrors the unsubscribed branch of initViews, including the icon tint after the drawable
     * swap.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend,
                R.string.ATTEND, brandColor)
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }
}
