/*
 * Converts Joda LocalDateTime values to and from JSON strings for Gson.
 */
package com.ralvevex.app7004.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Writes a LocalDateTime as "yyyy-MM-dd'T'HH:mm:ss" and reads any ISO date-time, ignoring a zone
 * if the server adds one.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {
    /**
     * Seconds are the finest unit written, so milliseconds are lost on a round trip.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString("yyyy-MM-dd'T'HH:mm:ss"))

    /**
     * An offset in the input is parsed but not applied, and a date alone gives midnight; a
     * non-string element or malformed text makes this throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
            ISODateTimeFormat.dateTimeParser().parseLocalDateTime(json.asString)
}
