/*
 * Declares both sides of the event details screen. The view receives load, error and subscribe
 * results and handles swipe refresh. The presenter loads an event by id, toggles attendance,
 * shares an event and exposes a title.
 */
package com.ralvevex.app7004.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLoadEventSuccess(event: Event)

        /**
         * Both arguments are nullable, so an implementation must handle either one being absent.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        fun onSubscribeSuccess()

        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)

        abstract fun onEventAttendClicked()

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun serverTitle(): String?

        abstract fun onPause()
    }
}
