/*
 * Decides whether a shop schedule is open at the current GMT time shifted by a given number of
 * hours. isOpenNow first checks whether a work period of the previous weekday runs past midnight
 * into now, then whether now falls inside a work period of today. The helpers rebuild each period
 * on a reference date by keeping the stored time of day and copying in that date's year, month and
 * day, and they move an end to the next day when its hour is below the start hour.
 */
package com.ralvevex.app7004.model.tool

import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val currentDate = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    currentDate.add(Calendar.HOUR_OF_DAY, offsetInHours)
    val dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK)
    var scheduleOfDay: DailySchedule? = null
    for (dailySchedule in dailySchedules) {
        // Calendar.DAY_OF_WEEK counts Sunday as 1, so subtracting one gives 0 for Sunday through 6
        // for Saturday, the scale dailySchedule.dayOfWeek is compared on.
        if (dayOfWeek - 1 == dailySchedule.dayOfWeek) {
            scheduleOfDay = dailySchedule
            break
        }
    }

    // A period of the day before that ends after midnight is still open until its end today.
    val dayBefore = (currentDate.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
    // The same shift is used here, so on a Sunday the day before is Saturday and matches dayOfWeek
    // 6.
    val scheduleOfDayBefore = dailySchedules.firstOrNull { it.dayOfWeek == dayBefore.get(Calendar.DAY_OF_WEEK) - 1 }
    if (scheduleOfDayBefore?.workTimes?.any { workTime ->
            currentDate.before(getEndCalendar(workTime.end, dayBefore, getStartCalendar(workTime.start, dayBefore)))
        } == true) {
        return true
    }

    if (scheduleOfDay != null && scheduleOfDay.workTimes != null && scheduleOfDay.workTimes!!.isNotEmpty()) {
        // Every work period of the day is checked.
        return scheduleOfDay.workTimes!!.any { workTime ->
            val start = workTime.start
            val startCalendar = getStartCalendar(start, currentDate)
            val endCalendar = getEndCalendar(workTime.end, currentDate, startCalendar)
            // Both comparisons are strict, so the exact start or end instant counts as closed;
            // with 09:00–18:00, 09:00:00.000 is not open.
            currentDate.before(endCalendar) && currentDate.after(startCalendar)
        }
    }

    return false
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
    val result = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    result.timeInMillis = startTime
    setDateNow(result, now)
    return result
}

private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
    val result = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    result.timeInMillis = endTime
    setDateNow(result, now)
    val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
    val endHour = result.get(Calendar.HOUR_OF_DAY)

    // Work period ends after midnight
    if (endHour < startHour) {
        // For 20:00–02:00 the end hour 2 is below 20, so the end becomes 02:00 of the following
        // day.
        result.add(Calendar.DAY_OF_MONTH, 1)
    }

    return result
}

private fun setDateNow(destination: Calendar, now: Calendar) {
    val day = now.get(Calendar.DAY_OF_MONTH)
    val month = now.get(Calendar.MONTH)
    val year = now.get(Calendar.YEAR)
    // set(year, month, day) leaves hour, minute and second untouched, so only the date is
    // replaced.
    destination.set(year, month, day)
}
