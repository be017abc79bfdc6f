/*
 * Message delivery state: Gson decodes "0" to SENT and "1" to SEEN, whereas fromValue takes
 * statusValue, so 1 gives SENT, 2 SEEN, -1 NOT_SENT, and any other int throws.
 */
package com.ralvevex.app7004.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageStatus(val statusValue: Int) {
    NOT_SENT(-1),

    @SerializedName("0")
    SENT(1),

    @SerializedName("1")
    SEEN(2);

    companion object {

        @JvmStatic
        fun fromValue(value: Int) = when (value) {
            -1 -> NOT_SENT
            1 -> SENT
            2 -> SEEN
            else -> throw IllegalArgumentException("No enum value for " + value)
        }
    }
}
