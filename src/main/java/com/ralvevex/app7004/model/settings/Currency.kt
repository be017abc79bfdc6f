package com.ralvevex.app7004.model.settings

/**
 * A currency the business sells in, e.g. id 1, code "USD", symbolNative "$".
 */
data class Currency(val id: Int = 0, val code: String = "", val symbolNative: String = "")
