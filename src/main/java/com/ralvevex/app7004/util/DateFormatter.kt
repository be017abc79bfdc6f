package com.ralvevex.app7004.util

import android.text.format.DateUtils
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import java.util.Date
import java.util.Locale

private const val DEFAULT_DATE = "MMM dd, yyyy"
private const val DEFAULT_TIME = "HH:mm"
private const val MS_IN_HOUR = 60 * 60 * 1000L

/** "Mar 05, 2024" */
fun LocalDateTime.getDefaultDate(): String = toString(DEFAULT_DATE)

@JvmName("defaultDate")
fun getDefaultDate(date: LocalDateTime): String = date.getDefaultDate()

/** Same pattern as getDefaultDate, with month names in the device's locale. */
fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String = date.toString(DEFAULT_DATE, Locale.getDefault())

/** "14:05" for a time in epoch milliseconds. */
fun Long.getDefaultTime(): String = LocalDateTime(this).toString(DEFAULT_TIME)

@JvmName("defaultTime")
fun getDefaultTime(timeMs: Long): String = timeMs.getDefaultTime()

/** "05.03.2024" */
fun LocalDateTime.getDotDate(): String = toString("dd.MM.yyyy")

/** "Tuesday, 05 Mar" */
fun LocalDateTime.getWeekDate(): String = toString("EEEE, dd MMM")

/** "Mar 5" */
fun LocalDateTime.getMonthDay(): String = toString("MMM d")

/** "05 Mar" */
fun LocalDateTime.getDefaultDayMonth(): String = toString("dd MMM")

/** "05 March 2024" */
fun LocalDateTime.getSpaceDate(): String = toString("dd MMMM yyyy")

/** "05 March" */
fun LocalDateTime.getSpaceDayMonth(): String = toString("dd MMMM")

/** "14:05, Tuesday" */
fun LocalDateTime.getTimeWeek(): String = toString("$DEFAULT_TIME, EEEE")

/**
 * A time in epoch milliseconds relative to now: "5 minutes ago", "In 2 hours", "Yesterday"...,
 * in minutes at the finest.
 */
fun Long.getRelativeTime(): String =
        DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** "05 March 2024 14:05" for a time in epoch milliseconds. */
fun Long.getFullSpaceDateTime(): String = LocalDateTime(this).toString("dd MMMM yyyy $DEFAULT_TIME")

val Long.fullSpaceDateTime: String
    @JvmName("fullSpaceDateTimeOf")
    get() = getFullSpaceDateTime()

/** Whole hours, rounded down: 5400000 ms gives 1. */
fun msToHours(ms: Long): Long = ms / MS_IN_HOUR

/** The local day (at midnight) of a time in epoch milliseconds, so times of one day compare equal. */
fun getDate(timeMs: Long): Date = LocalDate(timeMs).toDate()

/** "10:00 - 11:30" */
fun getBookingConfirmServiceTime(start: LocalDateTime, end: LocalDateTime): String =
        start.toString(DEFAULT_TIME) + " - " + end.toString(DEFAULT_TIME)

/** "Tuesday, 05 March" */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.toString("EEEE, dd MMMM")
