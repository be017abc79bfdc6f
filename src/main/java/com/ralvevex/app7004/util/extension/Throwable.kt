/*
 * Reads the "message" field of a Retrofit HttpException's JSON error body; any other throwable or
 * any failed step yields null.
 */
package com.ralvevex.app7004.util.extension

import org.json.JSONObject
import retrofit2.HttpException

const val KEY_ERROR = "message"

fun Throwable.tryParseHttpError(): String? {
    return try {
        val httpError = (this as? HttpException)
            ?.response()
            ?.errorBody()
            ?.string()

        JSONObject(httpError).getString(KEY_ERROR)
    } catch (exception: Exception){
        null
    }
}
