package com.ralvevex.app7004.component.stat

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvevex.app7004.Configuration

/**
 * What the share and rate popups wait for: the time spent in the app towards the share prompt and
 * the number of attempts towards the rate prompt, with whether the user already shared or rated.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val IS_SHARED_PREF = "com.ralvevex.app7004::IS_SHARED_PREF"
        private const val IS_RATED_PREF = "com.ralvevex.app7004::IS_RATED_PREF"
        private const val TILL_SHARE_DURATION_PREF = "com.ralvevex.app7004::TILL_SHARE_DURATION_PREF"
        private const val SHARE_TIME_THRESHOLD_PREF = "com.ralvevex.app7004::SHARE_TIME_THRESHOLD_PREF"
        private const val TILL_RATE_COUNTER_PREF = "com.ralvevex.app7004::TILL_RATE_COUNTER_PREF"
    }

    val isRated: Boolean
        get() = sharedPreferences.getBoolean(IS_RATED_PREF, false)

    val isCounterForRateReached: Boolean
        get() = sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD

    fun isShared() = sharedPreferences.getBoolean(IS_SHARED_PREF, false)

    fun setIsSharedTrue() = sharedPreferences.edit { putBoolean(IS_SHARED_PREF, true) }

    fun setIsRatedTrue() = sharedPreferences.edit { putBoolean(IS_RATED_PREF, true) }

    fun tillShareSessionDuration() = sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0)

    fun increaseTillShareDuration(duration: Long) =
            sharedPreferences.edit { putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + duration) }

    fun isSessionForShareExpired() = tillShareSessionDuration() >= shareTimeThreshold()

    /**
     * A declined share prompt waits twice as long for the next one.
     */
    fun doubleShareTimeThreshold() = sharedPreferences.edit { putLong(SHARE_TIME_THRESHOLD_PREF, shareTimeThreshold() * 2) }

    fun incrementTillRateCounter() =
            sharedPreferences.edit { putInt(TILL_RATE_COUNTER_PREF, sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0) + 1) }

    fun clearTillRateCounter() = sharedPreferences.edit { putInt(TILL_RATE_COUNTER_PREF, 0) }

    private fun shareTimeThreshold() =
            sharedPreferences.getLong(SHARE_TIME_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD)
}
