/*
 * Binds a singleton AppIdStorage that lets a stored app id override Configuration.APP_ID.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvevex.app7004.AppIdStorage
import com.ralvevex.app7004.Configuration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app7004::APP_ID_PREF"
    }

    @Provides @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {
            /**
             * The stored value wins when the key exists; otherwise Configuration.APP_ID is
             * returned. For example, before any store call this yields Configuration.APP_ID, and
             * after store(42) it yields 42.
             */
            override fun getAppId(): Int {
                return if (sharedPreferences.contains(APP_ID_PREF)) {
                    sharedPreferences.getInt(APP_ID_PREF, Configuration.APP_ID)
                } else {
                    Configuration.APP_ID
                }
            }

            /**
             * Tells whether an override is present, that is, whether getAppId is reading the
             * stored value.
             */
            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            override fun store(appId: Int) {
                sharedPreferences.edit {
                    putInt(APP_ID_PREF, appId)
                }
            }
        }
    }
}
