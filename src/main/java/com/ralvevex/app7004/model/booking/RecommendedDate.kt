package com.ralvevex.app7004.model.booking

import org.joda.time.LocalDateTime

/**
 * A date the server suggests for booking.
 */
data class RecommendedDate(var date: LocalDateTime = LocalDateTime(0))
