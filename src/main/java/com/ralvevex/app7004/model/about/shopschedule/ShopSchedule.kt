package com.ralvevex.app7004.model.about.shopschedule

import com.ralvevex.app7004.model.about.DailySchedule

/**
 * The shop's week with its hour offset from GMT; isOpenNow (model/tool) tells whether it is open.
 */
data class ShopSchedule(val timeOffset: Int = 0, val dailySchedules: List<DailySchedule> = emptyList())
