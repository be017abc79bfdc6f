/*
 * Gives Dagger a single NotificationHandler built from the context, account manager, menu and app
 * config storages, Gson and the unread-message settings. Every dependency is resolved from the
 * graph and handed straight to the constructor, so each must have a binding elsewhere in the
 * component.
 */
package com.ralvevex.app7004.component.module

import android.content.Context
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.AppConfigStorage
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.notification.NotificationHandler
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig): NotificationHandler {
        // Arguments are passed in the exact order the constructor declares; reordering them would
        // break the build.
        return NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
    }
}
