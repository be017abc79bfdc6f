/*
 * Declares the app's singleton Dagger component, assembled from the listed modules. Activities
 * deriving from BaseActivity, the location, push and chat services, and RetrofitException objects
 * ask it to fill their @Inject members. The four provision methods hand repositories and the
 * notification handler to code that needs them directly. Objects bound with @Singleton are shared
 * only within one instance of this component, so app-wide sharing depends on creating just one
 * instance.
 */
package com.ralvevex.app7004.component

import com.ralvevex.app7004.UserLocationService
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.component.module.AccountManagerModule
import com.ralvevex.app7004.component.module.AppConfigStorageModule
import com.ralvevex.app7004.component.module.AppIdStorageModule
import com.ralvevex.app7004.component.module.AppModule
import com.ralvevex.app7004.component.module.CurrenciesModule
import com.ralvevex.app7004.component.module.GalleryLastPageStorageModule
import com.ralvevex.app7004.component.module.LoginPopupConfigModule
import com.ralvevex.app7004.component.module.MarketingPopupConfigModule
import com.ralvevex.app7004.component.module.MenuConfigStorageModule
import com.ralvevex.app7004.component.module.NotificationHandlerModule
import com.ralvevex.app7004.component.module.ProductCartManagerModule
import com.ralvevex.app7004.component.module.RepositoryModule
import com.ralvevex.app7004.component.module.RestModule
import com.ralvevex.app7004.component.module.ServerApiModule
import com.ralvevex.app7004.component.module.SharedPreferencesModule
import com.ralvevex.app7004.component.module.TokenErrorHandlerModule
import com.ralvevex.app7004.component.module.UnreadChatNotificationModule
import com.ralvevex.app7004.component.network.RetrofitException
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.component.network.repository.MyAccountRepository
import com.ralvevex.app7004.component.notification.NotificationHandler
import com.ralvevex.app7004.push.fcm.FirebaseNotificationService
import com.ralvevex.app7004.service.ChatService
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AccountManagerModule::class,
                      MarketingPopupConfigModule::class,
                      AppModule::class,
                      LoginPopupConfigModule::class,
                      UnreadChatNotificationModule::class,
                      AppConfigStorageModule::class,
                      MenuConfigStorageModule::class,
                      RepositoryModule::class,
                      TokenErrorHandlerModule::class,
                      RestModule::class,
                      ServerApiModule::class,
                      SharedPreferencesModule::class,
                      ProductCartManagerModule::class,
                      CurrenciesModule::class,
                      NotificationHandlerModule::class,
                      AppIdStorageModule::class,
                      GalleryLastPageStorageModule::class
])
interface Injector {
    fun inject(activity: BaseActivity)
    fun inject(e: RetrofitException)
    fun inject(service: UserLocationService)
    fun inject(service: FirebaseNotificationService)
    fun inject(service: ChatService)

    /**
     * Provision methods: each returns the bound instance, and the same one on every call if its
     * binding is scoped.
     */
    fun appConfigRepository(): AppConfigRepository
    fun fileRepository(): FileRepository
    fun myAccountRepository(): MyAccountRepository
    fun notificationHandler(): NotificationHandler
}
