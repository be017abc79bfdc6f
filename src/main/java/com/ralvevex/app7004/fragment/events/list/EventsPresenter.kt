/*
 * Loads pages of events for the list screen and runs attend and share actions for the view. Each
 * page request sends a cursor, which is the id of the last event seen. The isLoading and isLast
 * flags decide, through shouldLoadMore, whether another page may be requested. Success and error
 * callbacks from the repository are forwarded to the view.
 */
package com.ralvevex.app7004.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.EventRepository
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventsResponseModel
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.tool.ShareMessageBuilder
import com.ralvevex.app7004.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View, private val menuController: MenuController): EventsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    private var isLast = false
    private var lastEventId: Long? = null
    /**
     * True from the start of a page request until its success or error callback runs; attend
     * requests do not touch it.
     */
    private var isLoading = false

    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        // A null cursor requests the first page.
        eventRepository.getEvents(null, coroutineContext, {
            findLastItemId(it)
            view.onGetEventsSuccess(it)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        // Example: if the previous page ended with an event of id 12, then 12 is sent here as the
        // cursor.
        eventRepository.getEvents(lastEventId, coroutineContext, {
            findLastItemId(it)
            view.onLoadMoreEventsSuccess(it)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        isLast = response.isLast
        val dataList = response.data
        // An empty page leaves the previous cursor in place, so a later load-more asks from the
        // same point again.
        if (dataList.isNotEmpty())
            lastEventId = dataList[dataList.size - 1].id
    }

    override fun shouldLoadMore(): Boolean {
        // False while a page request is in flight, or after a page came back marked as last.
        return !isLast && !isLoading
    }

    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId, coroutineContext,
            { view.updateEvent(eventId) },
            view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext,
            { view.updateEvent(eventId) },
            view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe)
            subscribeEvent(eventId)
        else
            unSubscribeEvent(eventId)
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // The !! throws if the fragment has no context, for example when it is detached.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        // The helper is kept in a field so that onPause can cancel its task; each share replaces
        // the earlier helper.
        shareHelper = ShareHelper(fragment, message, null, null,
            menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
