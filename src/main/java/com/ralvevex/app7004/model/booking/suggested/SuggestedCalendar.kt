package com.ralvevex.app7004.model.booking.suggested

import com.ralvevex.app7004.model.booking.Appointment
import com.ralvevex.app7004.model.booking.RecommendedDate
import org.joda.time.LocalDateTime

/**
 * The free combinations of a service with additional services, day by day.
 */
data class SuggestedCalendar(val days: List<SuggestedCalendarDay> = emptyList())

/**
 * Each combination books all the services one after the other.
 */
data class SuggestedCalendarDay(
    val date: LocalDateTime = LocalDateTime(0),
    val combinations: List<List<SuggestedCalendarSession>> = emptyList()
)

data class SuggestedCalendarSession(
    val serviceId: Int = 0,
    val staffId: Int = 0,
    val startDate: LocalDateTime = LocalDateTime(0)
)

data class SuggestedCalendarPaginationModel(
    val recommendedDates: List<RecommendedDate>,
    val suggestedCalendar: SuggestedCalendar
)

data class FullSuggestedCalendar(
    val appointment: Appointment,
    val recommendedDates: List<RecommendedDate>,
    val suggestedCalendar: SuggestedCalendar
)
