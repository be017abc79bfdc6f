/*
 * The kind of booking; Gson maps it to the strings "0" and "1".
 */
package com.ralvevex.app7004.model.booking

import com.google.gson.annotations.SerializedName

enum class AppointmentType {
    @SerializedName("0") Individual,
    @SerializedName("1") Group
}
