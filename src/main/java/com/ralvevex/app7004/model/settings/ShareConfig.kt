package com.ralvevex.app7004.model.settings

/**
 * Share links: app is the app's own link; a pattern gets replaceableKey replaced by an item id.
 */
data class ShareConfig(
    val app: String = "",
    val replaceableKey: String? = null,
    val feedPattern: String? = null,
    val productPattern: String? = null,
    val eventPattern: String? = null
)
