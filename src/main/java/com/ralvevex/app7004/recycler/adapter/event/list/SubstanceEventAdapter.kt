/*
 * Shows every event with a single substance layout and holder, relying on the base adapter for
 * binding, row clicks and list updates.
 */
package com.ralvevex.app7004.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app7004.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(
        menuController: MenuController,
        onEventItemClickListener: OnEventItemClickListener,
        onEventShareItemClickListener: OnEventShareItemClickListener,
        onEventAttendItemClickListener: OnEventAttendItemClickListener,
        onEventLocationClickListener: OnEventLocationClickListener
) : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
        onEventAttendItemClickListener, onEventLocationClickListener) {

    /**
     * getItemViewType is not overridden, so RecyclerView reports 0 for every position and viewType
     * is ignored here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_event_substance, parent, false)

        // The holder gets the share, attend and location listeners, while taps on the whole row
        // stay with the base adapter's item listener.
        return EventSubstanceViewHolder(view, menuController, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
