package com.ralvevex.app7004.model.about

/**
 * Working hours of one day; dayOfWeek runs from 0 (Sunday) to 6 (Saturday).
 */
data class DailySchedule(val dayOfWeek: Int = 0, val workTimes: List<TimePeriod> = emptyList())
