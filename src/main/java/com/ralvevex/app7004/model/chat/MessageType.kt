/*
 * Message kind, plain or location: Gson decodes "0" and "1", and fromValue maps the ints 0 and 1
 * the same way, throwing IllegalArgumentException otherwise.
 */
package com.ralvevex.app7004.model.chat

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: Int) {
    @SerializedName("0")
    SIMPLE(0),

    @SerializedName("1")
    LOCATION(1);

    companion object {

        @JvmStatic
        fun fromValue(value: Int) = when (value) {
            0 -> SIMPLE
            1 -> LOCATION
            else -> throw IllegalArgumentException("No enum value for " + value)
        }
    }
}
