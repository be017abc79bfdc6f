package com.ralvevex.app7004.model.settings

/**
 * A marketing popup shown when its trigger section opens; delay is in milliseconds.
 */
data class AppPopup(
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val delay: Long = 0,
    val buttonTitle: String? = null,
    val url: String? = null,
    val trigger: TriggerType = TriggerType.ANY
)
