package com.ralvevex.app7004.model.booking.single

import com.ralvevex.app7004.model.booking.Appointment
import com.ralvevex.app7004.model.booking.RecommendedDate
import org.joda.time.LocalDateTime

/**
 * The free slots of one service, day by day.
 */
data class DefaultCalendar(val days: List<DefaultCalendarDay> = emptyList())

data class DefaultCalendarDay(
    val date: LocalDateTime = LocalDateTime(0),
    val sessions: List<DefaultCalendarSession> = emptyList()
)

/**
 * A slot starting at startDate with the staff free for it.
 */
data class DefaultCalendarSession(
    val startDate: LocalDateTime = LocalDateTime(0),
    val staffIds: List<Int> = emptyList(),
    val isFree: Boolean = true
)

data class DefaultCalendarPaginationModel(
    val recommendedDates: List<RecommendedDate>,
    val defaultCalendar: DefaultCalendar
)

data class FullCalendar(
    val appointment: Appointment,
    val recommendedDates: List<RecommendedDate>,
    val calendar: DefaultCalendar
)
