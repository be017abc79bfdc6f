/*
 * Shows a finished event in a list row: after the base binding it fills in the description, the
 * formatted start date and the location address. It also wires the share and location containers
 * to the adapter's listeners. Each click handler calls preventMultipleClick on the tapped
 * container and then forwards the event that was passed to initListeners.
 */
package com.ralvevex.app7004.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7004.util.getDefaultDate
import com.ralvevex.app7004.util.preventMultipleClick
import timber.log.Timber

open class EventFinishedBlueberryViewHolder(itemView: View,
                                            menuController: MenuController,
                                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener){

    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val shareContainer: LinearLayout = itemView.findViewById(R.id.container_share)
    private val locationContainer: LinearLayout = itemView.findViewById(R.id.container_location)

    /**
     * Subclasses that override bind must call this, so both the base fields and these fields are
     * filled.
     */
    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        // locationView is inherited and is set after super.bind, so the plain address is what the
        // row finally shows.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        // The lambda captures the event given to initListeners, so a recycled row forwards the new
        // event only after initListeners runs again.
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            shareContainer.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
