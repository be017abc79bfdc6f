/*
 * Binds one CurrenciesManager per component, built on the injected SharedPreferences, so every
 * consumer receives the same instance.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.model.tool.CurrenciesManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
