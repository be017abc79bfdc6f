/*
 * Supplies a singleton UnreadMessagesConfig backed by the default SharedPreferences from
 * SharedPreferencesModule, so all injection sites share one instance.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {
    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig =
            UnreadMessagesConfig(sharedPreferences)
}
