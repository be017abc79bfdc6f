/*
 * Shows an upcoming or past event with the date and address on one line, an attend toggle and a
 * finished marker. bind styles the attend button from isSubscribed, using the brand gradient from
 * menuController. It then sets the visibility of the attend and finished containers from
 * canSubscribe, isSubscribed and whether the event is over. initListeners sends share and location
 * taps to the adapter's listeners, and attend taps to the attend listener together with the
 * subscription state being requested.
 */
package com.ralvevex.app7004.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.stylefactory.substanceButtonBg
import com.ralvevex.app7004.util.stylefactory.substanceButtonStrokeBg
import org.joda.time.LocalDateTime
import timber.log.Timber

class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv: ImageView = itemView.findViewById(R.id.share)
    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)
        // Joda's toString with "MMM dd" formats only month and day, so a start on 5 March gives
        // "Mar 05, " followed by the address (the month text depends on locale).
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"

        // Subscribed events get the filled gradient background, the attended icon, the ATTENDING
        // label and white text. Others get the stroked background, the attend icon, the ATTEND
        // label and the primary substance colour.
        if (event.isSubscribed) {
            itemView.resources.run { initViews(substanceButtonBg(this, menuController.brandGradient), R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE) }
        } else {
            itemView.resources.run { initViews(substanceButtonStrokeBg(this, menuController.brandGradient), R.drawable.ic_event_substance_attend, R.string.ATTEND, ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance)) }
        }

        // Without an end date an event counts as finished one day after its start
        val isEventFinished = event.endDate?.isBefore(LocalDateTime.now()) ?: (event.startDate.plusDays(1).isBefore(LocalDateTime.now()))
        // The attend button shows only when exactly one of canSubscribe and isSubscribed is true
        // and the event is not finished. For example, true/false or false/true shows it, while
        // true/true or false/false hides it. With no end date and a start at 10:00, the button
        // hides once now passes 10:00 the next day.
        containerAttendLl.setVisible((event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed) && !isEventFinished)
        // The finished marker uses the same flag, so an event that is over never shows the attend
        // button and always shows the marker.
        containerFinished.setVisible(isEventFinished)
    }

    /**
     * Applies one visual state of the attend button. The icon drawable and the label string are
     * resolved from resource ids on every call.
     */
    private fun initViews(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int, @StringRes attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        // The location tap is attached to the inherited locationView itself, which here holds both
        // date and address.
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }

        // Sends the event id with the opposite of the current isSubscribed, so a subscribed event
        // requests false. The holder does not restyle anything here, so the button changes only
        // when bind runs again with an updated event.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
