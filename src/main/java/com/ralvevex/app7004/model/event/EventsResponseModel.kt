package com.ralvevex.app7004.model.event

/**
 * One page of events; isLast is true on the last page.
 */
data class EventsResponseModel(val data: List<Event>, val isLast: Boolean)
