package com.ralvevex.app7004.db.model

import com.ralvevex.app7004.util.gson.LocalDateTimeSerializer
import com.ralvevex.app7004.util.gson.LocalTimeSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Writes and reads the models that a Realm class keeps whole as JSON, with the app's date and
 * time adapters.
 */
internal val realmGson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        .create()
