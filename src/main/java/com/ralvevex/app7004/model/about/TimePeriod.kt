package com.ralvevex.app7004.model.about

/**
 * A work period; start and end are times of day in milliseconds from midnight UTC.
 */
data class TimePeriod(val start: Long = 0, val end: Long = 0)
