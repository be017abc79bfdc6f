/*
 * Provides event listing, details, subscription and date-based lookups over EventApi. Callback
 * methods hand the API call, the coroutine context and the callbacks to runAsync or
 * runWithoutResultAsync, with tokenErrorHandler as the shared handler. Subscribe and unsubscribe
 * use the no-result variant. getEventByDate and getEventsCalendar each also have an overload that
 * returns EventApi's Deferred directly, skipping both the callbacks and tokenErrorHandler.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.EventApi
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventCalendarItem
import com.ralvevex.app7004.model.event.EventsResponseModel
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlin.coroutines.CoroutineContext

class EventRepository(
    private val eventApi: EventApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * eventId is nullable and is passed straight to getEvents. The response arrives as a single
     * EventsResponseModel rather than as a list.
     */
    fun getEvents(
        eventId: Long?,
        coroutineContext: CoroutineContext,
        onSuccess: (EventsResponseModel) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = eventApi.getEvents(eventId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Subscription changes take a Long id and report only completion, through a no-argument
     * onSuccess.
     */
    fun subscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runWithoutResultAsync(
        apiMethod = eventApi.subscribeEvent(eventId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun unSubscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runWithoutResultAsync(
        apiMethod = eventApi.unSubscribeEvent(eventId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun getEventDetails(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (Event) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = eventApi.getEventDetails(eventId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Returns the Deferred from EventApi unchanged, and timeInMillis is forwarded without
     * conversion. The caller awaits it in its own scope and must catch failures, since neither the
     * callbacks nor tokenErrorHandler apply.
     */
    fun getEventByDate(
        timeInMillis: Long
    ): Deferred<List<Event>> {
        return eventApi.getEventsByDate(timeInMillis)
    }

    /**
     * Callback overload of the same request. It evaluates eventApi.getEventsByDate(timeInMillis)
     * once, at call time, and gives the resulting Deferred to runAsync.
     */
    fun getEventByDate(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<Event>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = eventApi.getEventsByDate(timeInMillis),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Deferred-returning variant, with the same handling rules as the Deferred overload of
     * getEventByDate.
     */
    fun getEventsCalendar(
        timeInMillis: Long
    ): Deferred<List<EventCalendarItem>> {
        return eventApi.getEventsCalendar(timeInMillis)
    }

    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<EventCalendarItem>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = eventApi.getEventsCalendar(timeInMillis),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

}
