/*
 * Binds one LoginPopupConfig per component, built on the injected SharedPreferences, so all users
 * share that instance.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.stat.LoginPopupConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LoginPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): LoginPopupConfig = LoginPopupConfig(sharedPreferences)
}
