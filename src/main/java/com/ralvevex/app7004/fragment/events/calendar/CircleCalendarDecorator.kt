/*
 * Puts the given drawable behind a single day, the date taken when the decorator is built. Nothing
 * reassigns currentDay, so the mark stays on that date even if the day changes.
 */
package com.ralvevex.app7004.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(icon: Drawable) : DayViewDecorator {

    private val icon: Drawable = icon
    private var currentDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }
}
