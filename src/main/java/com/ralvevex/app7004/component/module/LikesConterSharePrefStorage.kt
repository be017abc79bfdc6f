/*
 * Keeps one FeedModelMock as Gson JSON in the injected SharedPreferences under a fixed key; Dagger
 * creates it as a singleton through the @Inject constructor.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvevex.app7004.model.feed.FeedModelMock
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences, private val gson: Gson){

    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit { putString(key, gson.toJson(model)) }
    }

    /**
     * An absent or cleared entry yields the empty default string, and Gson returns null for empty
     * input, so the result is null.
     */
    fun getCount(): FeedModelMock? {
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedModelMock::class.java)
    }

    fun clearStorage() {
        sharedPreferences.edit { putString(key,null) }
    }

}
