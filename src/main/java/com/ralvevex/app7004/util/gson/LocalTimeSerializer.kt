/*
 * Gson adapter for Joda LocalTime in both directions: it writes whole-second times and reads any
 * ISO local time string back.
 */
package com.ralvevex.app7004.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Writes a LocalTime as "HH:mm:ss" and reads any ISO time.
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {
    /**
     * Milliseconds are dropped, so 09:05:07.250 is written as "09:05:07".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString("HH:mm:ss"))

    /**
     * Shorter forms such as "09:05" are also read; malformed text makes the Joda parser throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime =
            ISODateTimeFormat.localTimeParser().parseLocalTime(json.asString)
}
