/*
 * Provides the default SharedPreferences, obtained through the Application context and held as one
 * singleton for the whole component.
 */
package com.ralvevex.app7004.component.module

import android.app.Application
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SharedPreferencesModule {
    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application) =
            PreferenceManager.getDefaultSharedPreferences(application)
}
