package com.ralvevex.app7004.model.feed

/**
 * A report of a post; optionNum is the index of the chosen reason.
 */
data class ReportModel(val feedId: Int, val optionNum: Int)
