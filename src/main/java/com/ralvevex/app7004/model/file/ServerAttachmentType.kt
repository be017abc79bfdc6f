/*
 * Maps server attachment type codes to enum constants, for Gson through the SerializedName text
 * and for plain ints through toEnumValue.
 */
package com.ralvevex.app7004.model.file

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class ServerAttachmentType(val value: Int) : Serializable {
    @SerializedName("0")
    IMAGE(0),

    @SerializedName("1")
    VIDEO(1),

    @SerializedName("2")
    AUDIO(2),

    @SerializedName("4")
    FILE(4),

    @SerializedName("6")
    YOUTUBE(6),

    @SerializedName("7")
    YOUKU(7);

    companion object {

        /**
         * Matches on the numeric code, so 4 gives FILE; any code without a constant, such as 3,
         * throws IllegalArgumentException.
         */
        fun toEnumValue(value: Int) =
            when (value) {
                IMAGE.value -> IMAGE
                VIDEO.value -> VIDEO
                AUDIO.value -> AUDIO
                FILE.value -> FILE
                YOUTUBE.value -> YOUTUBE
                YOUKU.value -> YOUKU
                else -> throw IllegalArgumentException("Wrong server attachment type")
            }
    }
}
