/*
 * Exposes booking operations on top of BookingApi: declining, category and service lookup,
 * appointments, calendars, suggested dates, confirmation and coupons. Most methods build the API
 * call and hand it to runAsync or runWithoutResultAsync, together with the caller's coroutine
 * context and its success and failure callbacks. Every such call passes the same tokenErrorHandler
 * as the global error handler. getRecommendedDates and one overload each of getCalendar and
 * getSuggestedCalendar instead return the API's Deferred directly, so the caller awaits it and
 * handles failures without the callbacks or tokenErrorHandler. The class keeps no state beyond its
 * two constructor dependencies.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.BookingApi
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
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are injected. tokenErrorHandler is shared by every callback-style method here
 * and is passed as globalErrorHandler alongside each call's own onFailed.
 */
class BookingRepository(
    private val bookingApi: BookingApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Uses runWithoutResultAsync, so onSuccess takes no argument and the caller only learns that
     * the decline completed. The apiMethod argument, bookingApi.declineBooking(referenceNumber),
     * is evaluated when this method is called, before runWithoutResultAsync receives it.
     */
    fun declineBooking(
        referenceNumber: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runWithoutResultAsync(
        apiMethod = bookingApi.declineBooking(referenceNumber),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * The return type of each expression-bodied method here is inferred from runAsync, so it
     * changes whenever runAsync's signature does.
     */
    fun getBookingCategories(
        coroutineContext: CoroutineContext,
        onSuccess: (List<BookingCategory>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.bookingCategories(),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun getBookingServices(
        categoryId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (List<BookingService>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.getBookingServices(categoryId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun getAppointment(
        serviceId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (Appointment) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.getAppointment(serviceId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Unlike the callback methods, this returns the API's Deferred untouched. It takes no
     * coroutine context and does not involve tokenErrorHandler, so code that awaits it must catch
     * failures itself.
     */
    fun getRecommendedDates(
        serviceId: Int,
        requestModel: SuggestedDatesRequestModel
    ): Deferred<List<RecommendedDate>> {
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    fun getCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel
    ): Deferred<DefaultCalendar> {
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Makes the same request as the Deferred-returning getCalendar above, but routes it through
     * runAsync. Results and failures then arrive via onSuccess and onFailed, with
     * tokenErrorHandler applied. Kotlin picks the overload by whether the three extra arguments
     * are given.
     */
    fun getCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (DefaultCalendar) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.getCalendar(serviceId, calendarRequestModel),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Deferred-returning counterpart of the callback overload below, with the same caveats as
     * getRecommendedDates.
     */
    fun getSuggestedCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel
    ): Deferred<SuggestedCalendar> {
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    fun getSuggestedCalendar(
        serviceId: Int,
        calendarRequestModel: CalendarRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (SuggestedCalendar) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun confirmBooking(
        bookingConfirmRequestModel: BookingConfirmRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (BookingConfirmResponse) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.confirmBooking(bookingConfirmRequestModel),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * servicesIds is forwarded as given together with couponCode, and the result reaches onSuccess
     * as a CouponModel.
     */
    fun applyBookingCoupon(
        couponCode: String,
        servicesIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (CouponModel) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = bookingApi.applyBookingCoupon(couponCode, servicesIds),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

}
