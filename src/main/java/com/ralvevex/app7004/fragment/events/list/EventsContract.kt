/*
 * Defines the two sides of the events list screen. The View receives loaded pages and errors from
 * the Presenter, and the Presenter takes load, attend, share and pause requests from the View.
 */
package com.ralvevex.app7004.fragment.events.list

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventsResponseModel
import com.ralvevex.app7004.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    /**
     * Extends the refresh listener and every adapter click listener, so the screen itself can be
     * handed to the refresh layout and to the adapter as each of these listeners.
     */
    interface View: SwipeRefreshLayout.OnRefreshListener,
            BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener,
            BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener,
            OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)
        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)
        /**
         * Either a string resource id or a raw message may be given, and both are nullable.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun updateEvent(eventId: Long)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun loadEvents()
        abstract fun loadMoreEvents()
        abstract fun serverTitle(): String?
        abstract fun shouldLoadMore(): Boolean
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun onPause()
    }
}
