/*
 * Each constant builds its Joda formatter once from its pattern. Both format overloads print
 * through that formatter, showing only hours and minutes.
 */
package com.ralvevex.app7004.model.settings.appstyle

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The business's clock, e.g. 09:30 prints as "09:30 AM" or "09:30".
 */
enum class TimeFormat(pattern: String) {
    /**
     * hh gives hours 01–12, and a adds the AM/PM marker.
     */
    TWELVE_HOURS("hh:mm a"),
    TWENTY_FOUR_HOURS("HH:mm");

    val formatter: DateTimeFormatter = DateTimeFormat.forPattern(pattern)

    fun format(time: LocalTime): String = formatter.print(time)

    fun format(dateTime: LocalDateTime): String = formatter.print(dateTime)
}
