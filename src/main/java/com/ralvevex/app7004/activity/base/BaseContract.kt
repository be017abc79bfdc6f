/*
 * Declares the set of app-wide dependencies that screens read through one contract. It covers the
 * app and user identifiers, storages for ids and menu and app configuration, network repositories
 * for each feature area, and the templates that shape the main, menu, login, feed, shop, booking
 * and gallery screens. It also holds branding values, popup and unread-message configs, cart and
 * currency managers, like storage and a notification handler. Every member is a read-only property
 * except disposeCache, so implementations decide how each value is built and whether it is cached.
 */
package com.ralvevex.app7004.activity.base

import android.content.SharedPreferences
import com.ralvevex.app7004.AppIdStorage
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.AppConfigStorage
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.module.LikesConterSharePrefStorage
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.component.network.repository.AddonRepository
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.network.repository.BookingRepository
import com.ralvevex.app7004.component.network.repository.ChatRepository
import com.ralvevex.app7004.component.network.repository.EventRepository
import com.ralvevex.app7004.component.network.repository.FeedRepository
import com.ralvevex.app7004.component.network.repository.FeedbackRepository
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.component.network.repository.GalleryRepository
import com.ralvevex.app7004.component.network.repository.MyAccountRepository
import com.ralvevex.app7004.component.network.repository.ShopRepository
import com.ralvevex.app7004.component.notification.NotificationHandler
import com.ralvevex.app7004.component.stat.LoginPopupConfig
import com.ralvevex.app7004.component.stat.MarketingPopupConfig
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.model.tool.CurrenciesManager
import com.ralvevex.app7004.model.tool.ProductCartManager

interface BaseContract {

    val appId: Int

    /**
     * The type is nullable, so callers must handle the case where no logged-in user id is
     * available.
     */
    val loggedUserId: Int?

    val currency: Currency

    val appIdStorage: AppIdStorage

    val menuConfigStorage: MenuConfigStorage

    val appConfigStorage: AppConfigStorage

    val imageDownloader: ImageDownloader

    val accountManager: AccountManager

    /**
     * Raw SharedPreferences access, exposed next to the more specific storage objects.
     */
    val sharedPreferences: SharedPreferences

    val fileRepository: FileRepository

    val appConfigRepository: AppConfigRepository

    val addonRepository: AddonRepository

    val feedRepository: FeedRepository

    val menuTemplate: AbstractMenuTemplate

    /**
     * feedTemplate and profileFeedTemplate have the same type but are separate values, so a
     * profile feed can be laid out differently from the main feed.
     */
    val feedTemplate: AbstractFeedTemplate

    val profileFeedTemplate: AbstractFeedTemplate

    val shopTemplate: AbstractShopTemplate

    val bookingTemplate: AbstractBookingTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val myAccountRepository: MyAccountRepository

    val brandGradient: BrandGradient

    /**
     * brandColors is a list of strings, while brandColor is a single Int; the two are separate
     * properties and neither is derived from the other here.
     */
    val brandColors: List<String>

    val brandColor: Int

    val mainTemplate: AbstractMainTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    val loginPopupConfig: LoginPopupConfig

    val marketingPopupConfig: MarketingPopupConfig

    val unreadMessagesConfig: UnreadMessagesConfig

    /**
     * The cart manager is exposed through the contract, so every screen that goes through it reads
     * the same instance the implementation returns.
     */
    val productCartManager: ProductCartManager

    val currenciesManager: CurrenciesManager

    val bookingRepository: BookingRepository

    val galleryRepository: GalleryRepository

    val shopRepository: ShopRepository

    val chatRepository: ChatRepository

    val feedbackRepository: FeedbackRepository

    val eventRepository: EventRepository

    /**
     * Likes are kept in SharedPreferences-backed storage, separate from the network repositories.
     */
    val likeStorage: LikesConterSharePrefStorage

    val notificationHandler: NotificationHandler

    /**
     * The only function in the contract; what it clears is left to the implementation.
     */
    fun disposeCache()
}
