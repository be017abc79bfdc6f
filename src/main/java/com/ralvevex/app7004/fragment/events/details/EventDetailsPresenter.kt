/*
 * Drives the event details screen. It loads one event by id through the repository and keeps both
 * the id and the loaded copy. It toggles attendance by calling subscribe or unsubscribe, depending
 * on the stored flag. Success results go to the view's matching callbacks, and every failure goes
 * to its onRequestError. loadEventDetails must succeed before attendance can be toggled, and the
 * share helper created by shareEvent is cancelled from onPause.
 */
package com.ralvevex.app7004.fragment.events.details

import androidx.fragment.app.Fragment
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.EventRepository
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.tool.ShareMessageBuilder
import com.ralvevex.app7004.util.ShareHelper
import timber.log.Timber

class EventDetailsPresenter(private val view: EventDetailsContract.View,
                            private val menuController: MenuController) : EventDetailsContract.Presenter() {

    companion object {
        private const val NO_EVENT_ID = -1L
    }

    private lateinit var event: Event
    private var shareHelper: ShareHelper? = null

    private val eventRepository: EventRepository = menuController.eventRepository
    /**
     * Stays NO_EVENT_ID until loadEventDetails runs, and subscribe and unsubscribe send whatever
     * id is stored here.
     */
    private var eventId = NO_EVENT_ID

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, coroutineContext, {
            this.event = it
            view.onLoadEventSuccess(it)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked() {
        // Reads the lateinit event, so a click that arrives before the first successful load
        // throws UninitializedPropertyAccessException.
        if (!event.isSubscribed) subscribe() else unSubscribe()
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(eventId, coroutineContext, {
            // Flips both flags so the next click picks the opposite call: isSubscribed false and
            // canSubscribe true become true and false.
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onSubscribeSuccess()
        }, view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, coroutineContext, {
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onUnSubscribeSuccess()
        }, view::onRequestError)
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val context = fragment.context!!
        val message = ShareMessageBuilder.createShareEventMessage(
                context, menuController.appConfigStorage.appSettings.shareConfig, event)
        // Kept in a field so that onPause can cancel the pending share task.
        shareHelper = ShareHelper(fragment, message, null, null,
                menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
