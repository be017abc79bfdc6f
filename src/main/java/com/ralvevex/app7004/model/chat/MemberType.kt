/*
 * Chat member roles: Gson decodes the JSON strings "0", "1" and "2" to ADMIN, CLIENT and
 * SUPER_ADMIN, and fromValue maps the same ints, throwing IllegalArgumentException on any other.
 */
package com.ralvevex.app7004.model.chat

import com.google.gson.annotations.SerializedName

enum class MemberType(val value: Int) {
    @SerializedName("0")
    ADMIN(0),

    @SerializedName("1")
    CLIENT(1),

    @SerializedName("2")
    SUPER_ADMIN(2);

    companion object {

        @JvmStatic
        fun fromValue(value: Int) = when (value) {
            0 -> ADMIN
            1 -> CLIENT
            2 -> SUPER_ADMIN
            else -> throw IllegalArgumentException("No enum value for " + value)
        }
    }
}
