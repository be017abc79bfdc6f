package com.ralvevex.app7004.model

/**
 * One page of a list; isLast is true on the last page.
 */
data class PaginationResponse<T>(val data: MutableList<T> = mutableListOf(), val isLast: Boolean = false)
