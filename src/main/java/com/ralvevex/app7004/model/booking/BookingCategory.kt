package com.ralvevex.app7004.model.booking

/**
 * A group of bookable services; hidden ones are not listed.
 */
data class BookingCategory(
    var id: Int = 0,
    var title: String = "",
    var image: String? = null,
    var isVisible: Boolean = true
)
