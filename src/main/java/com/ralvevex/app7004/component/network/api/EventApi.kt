/*
 * Exposes Retrofit calls for event lists, single event details, subscribing and unsubscribing, and
 * events by month day or by date. Event ids are Long, and both date calls send a Long as the
 * dateStamp query value.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.model.event.EventCalendarItem
import com.ralvevex.app7004.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * A null eventId omits appEventId, which leaves a plain AppEvent request.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    /**
     * Both subscription calls above are GET requests that return the raw body.
     */
    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

}
