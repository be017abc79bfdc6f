/*
 * Shows events in two layouts, one for finished events and one for all others. getItemViewType
 * returns a layout resource id as the view type, and onCreateViewHolder inflates that id directly
 * and picks the holder from it, so both methods must use the same ids.
 */
package com.ralvevex.app7004.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app7004.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: OnEventItemClickListener,
        onEventShareItemClickListener: OnEventShareItemClickListener,
        onEventAttendItemClickListener: OnEventAttendItemClickListener,
        onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
        onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout id chosen by getItemViewType, so it can be inflated without a
        // lookup.
        val view = inflater.inflate(viewType, parent, false)

        return if (viewType == R.layout.item_event_finished_blueberry) {
            EventFinishedBlueberryViewHolder(view, menuController, onEventShareItemClickListener,
                    onEventLocationClickListener)
        } else {
            // Any view type other than the finished layout gets the default holder, which alone
            // also receives the attend listener.
            EventDefaultBlueberryViewHolder(view, menuController, onEventShareItemClickListener,
                    onEventAttendItemClickListener, onEventLocationClickListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Without an end date an event counts as finished one day after its start
        val isEventFinished = events[position].endDate?.let {
            // The time is read on every call, so a row can move to the finished layout when it is
            // rebound later without any change to its data.
            it.isBefore(LocalDateTime.now())
        } ?: events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())

        // For example, with no end date, a start at 10:00 yesterday and now at 11:00 today, start
        // plus one day is 10:00 today, which is before now, so the event is finished.
        return if (isEventFinished) {
            R.layout.item_event_finished_blueberry
        } else {
            R.layout.item_event_default_blueberry
        }
    }
}
