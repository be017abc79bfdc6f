package com.ralvevex.app7004.model.account

/**
 * A profile tab (0 feeds, 1 purchases, 2 bookings, 3 wishes) and its counter.
 */
data class CategoryInformationModel(val categoryType: Int, var counter: Int = 0)
