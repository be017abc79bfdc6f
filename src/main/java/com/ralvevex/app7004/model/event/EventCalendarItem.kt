package com.ralvevex.app7004.model.event

import org.joda.time.LocalDateTime

/**
 * One day of the events calendar and whether any event falls on it.
 */
data class EventCalendarItem(val day: LocalDateTime, val isEventsExists: Boolean)
