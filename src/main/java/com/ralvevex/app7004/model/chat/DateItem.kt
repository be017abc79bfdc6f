package com.ralvevex.app7004.model.chat

import java.util.Date

/**
 * The date header above one day's messages. Items of the same date are equal.
 */
data class DateItem(var date: Date? = null) : ListItem {
    override val type: Int
        get() = 0
}
