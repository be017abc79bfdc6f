/*
 * Shows event details in the substance style on top of BaseEventDetailsFragment. It adds a toolbar
 * title, a dated location line, a share button and a location link that opens the map. The attend
 * button has two looks: filled, with the attended icon and the ATTENDING label, or outlined, with
 * the attend icon and the ATTEND label. initViews picks one from the event's isSubscribed flag,
 * and the presenter's subscribe and unsubscribe success callbacks switch to the matching look.
 */
package com.ralvevex.app7004.fragment.events.details

import android.annotation.SuppressLint
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.maps.MapActivity
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        private val TAG = SubstanceEventDetailsFragment::class.java.name
        fun newInstance(eventId: Long) = SubstanceEventDetailsFragment().apply {
            val bundle = Bundle()
            // The id travels in the arguments bundle under this key, so it survives recreation of
            // the fragment.
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            arguments = bundle
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val share: ImageView by view(R.id.share)

    override fun getLayoutRes() = R.layout.fragment_event_details_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun fillData(event: Event) {
        super.fillData(event)
        // Formats the date as an abbreviated month and a two-digit day, then the address; a start
        // on 5 March reads "Mar 05, " followed by the address.
        locationTv.text = event.startDate.toString("MMM dd") + ", " + event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        if (event.isSubscribed) {
            // -1 is the ARGB int for opaque white, used as the text colour on the filled
            // background.
            initContainerAttend(substanceButtonBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attended, R.string.ATTENDING, -1)
        } else {
            initContainerAttend(substanceButtonStrokeBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attend, R.string.ATTEND, ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        share.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(share)
            presenter.shareEvent(this, event)
        }
        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationTv)
            // context!! throws if the fragment is detached when the click arrives.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Applies one complete attend-button state, and every caller passes all four parts, so nothing
     * from the previous state is left behind.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int, @StringRes attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun onSubscribeSuccess() {
        // Repeats the subscribed look from initViews, matching the flags the presenter has just
        // flipped.
        initContainerAttend(substanceButtonBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attended, R.string.ATTENDING, -1)
    }

    override fun onUnSubscribeSuccess() {
        initContainerAttend(substanceButtonStrokeBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attend, R.string.ATTEND, ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
    }
}
