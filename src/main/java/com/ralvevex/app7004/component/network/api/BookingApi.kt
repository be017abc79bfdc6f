/*
 * Covers the booking flow over Retrofit: categories, the services in a category, one appointment,
 * its calendars and recommended dates, and then confirming, declining or applying a coupon. The
 * methods share no state. Ids from earlier replies are passed to later calls as path values, query
 * values or request bodies.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.booking.Appointment
import com.ralvevex.app7004.model.booking.BookingCategory
import com.ralvevex.app7004.model.booking.BookingConfirmResponse
import com.ralvevex.app7004.model.booking.RecommendedDate
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app7004.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app7004.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app7004.model.booking.single.DefaultCalendar
import com.ralvevex.app7004.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app7004.model.shop.coupon.CouponModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The argument named serviceId fills the appointmentId path segment, and the same holds for
     * the three calendar calls below.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<DefaultCalendar>

    /**
     * Takes the same path value and body type as getCalendar under a suggested suffix, but the
     * reply is parsed as a SuggestedCalendar instead of a DefaultCalendar.
     */
    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(
        @Path("appointmentId") serviceId: Int,
        @Body calendarRequestModel: CalendarRequestModel
    ): Deferred<SuggestedCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(
        @Path("appointmentId") serviceId: Int,
        @Body suggestedDatesRequestModel: SuggestedDatesRequestModel
    ): Deferred<List<RecommendedDate>>

    /**
     * Retrofit URL-encodes the String reference number before placing it in the path of this
     * DELETE, which carries no body.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(
        @Path("referenceNumber") referenceNumber: String
    ): Deferred<ResponseBody>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(
        @Body bookingConfirmRequestModel: BookingConfirmRequestModel
    ): Deferred<BookingConfirmResponse>

    /**
     * The coupon code travels as a query value, while the list of service ids is the request body,
     * serialized by the Retrofit converter.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(
        @Query("couponCode") couponCode: String,
        @Body servicesIds: List<Int>
    ): Deferred<CouponModel>
}
