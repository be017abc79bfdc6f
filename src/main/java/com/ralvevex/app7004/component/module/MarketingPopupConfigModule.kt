/*
 * Binds one MarketingPopupConfig per component on the injected SharedPreferences; the method name
 * repeats the login module's, which works because Dagger keys bindings by return type.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.stat.MarketingPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig = MarketingPopupConfig(sharedPreferences)
}
