/*
 * Injects shared services into each screen, lazily builds UI templates and brand values from the
 * stored app and menu config, and tracks which activity is in the foreground and for how long.
 * Injection runs in onCreate, so the injected storages are set before any template or brand value
 * is first read. Those values are cached until disposeCache() resets them and the two storage
 * caches together. onResume and onPause register the foreground activity and add each session's
 * length to the marketing popup config, while onDestroy closes the Realm-backed settings
 * repository if currency ever opened it.
 */
package com.ralvevex.app7004.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.AppIdStorage
import com.ralvevex.app7004.MainApplication
import com.ralvevex.app7004.R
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
import com.ralvevex.app7004.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app7004.model.account.AccountSettings
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.template.TemplateFactory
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
import com.ralvevex.app7004.util.ResettableLazyManager
import com.ralvevex.app7004.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

/**
 * Subclasses inherit every BaseContract member from here; the injected fields are lateinit, so
 * reading any of them before inject runs in onCreate throws UninitializedPropertyAccessException.
 */
abstract class BaseActivity : AppCompatActivity(), BaseContract {

    // All lazies registered here are reset together by disposeCache()
    private val resettableLazyManager = ResettableLazyManager()

    @Inject
    override lateinit var accountManager: AccountManager
    @Inject
    override lateinit var currenciesManager: CurrenciesManager
    @Inject
    override lateinit var sharedPreferences: SharedPreferences
    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig
    @Inject
    override lateinit var notificationHandler: NotificationHandler
    @Inject
    override lateinit var feedRepository: FeedRepository
    @Inject
    override lateinit var galleryRepository: GalleryRepository
    @Inject
    override lateinit var shopRepository: ShopRepository
    @Inject
    override lateinit var bookingRepository: BookingRepository
    @Inject
    override lateinit var fileRepository: FileRepository
    @Inject
    override lateinit var appConfigRepository: AppConfigRepository
    @Inject
    override lateinit var myAccountRepository: MyAccountRepository
    @Inject
    override lateinit var eventRepository: EventRepository
    @Inject
    override lateinit var feedbackRepository: FeedbackRepository
    @Inject
    override lateinit var chatRepository: ChatRepository
    @Inject
    override lateinit var addonRepository: AddonRepository
    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig
    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig
    @Inject
    override lateinit var imageDownloader: ImageDownloader
    @Inject
    override lateinit var productCartManager: ProductCartManager
    @Inject
    override lateinit var appConfigStorage: AppConfigStorage
    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage
    @Inject
    override lateinit var appIdStorage: AppIdStorage
    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage

    /**
     * Stays null until currency is first read, then is reused for later reads and closed in
     * onDestroy.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null
    /**
     * Assigned in onCreate; onResume, onPause and clearReferences all depend on it.
     */
    private lateinit var mainApplication: MainApplication
    /**
     * Zero until the first onResume, then overwritten on each resume, so each pause measures only
     * the latest foreground stretch.
     */
    private var sessionStartTime: Long = 0
    private var primaryColor: Int = 0

    /**
     * Each template is built on first read from the appStyle or menuConfig current at that moment,
     * then cached until disposeCache() makes the next read build it again.
     */
    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    /**
     * The brand values and appId are cached the same way, so a config change is only picked up
     * after disposeCache().
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor()
    }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors
    }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient()
    }

    override val appId: Int by resettableLazy(resettableLazyManager) {
        appIdStorage.appId
    }

    /**
     * Not cached: every read queries the settings repository and may look up the account again. A
     * logged-in account's currencyId wins. Without an account, stored settings are used if
     * present; with no account and no stored settings, the result is currenciesManager.default.
     */
    override val currency: Currency
        get() {
            // This query runs even when an account exists, so it also opens the repository on the
            // first read.
            val accountSettings = requestGetAccountSettingsFromRealm()

            val currency: Currency
            if (accountManager.isAccountExist) {
                // Throws NullPointerException if restoreAccount() or its accountSettings is null
                // even though isAccountExist reported true.
                currency = currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)
            } else {
                currency = if (accountSettings != null)
                    currenciesManager.findById(accountSettings.currencyId)
                else
                    currenciesManager.default
            }
            return currency
        }

    /**
     * Null whenever no account exists; otherwise restoreAccount() must return non-null or the !!
     * throws.
     */
    override val loggedUserId: Int?
        get() {
            return if (accountManager.isAccountExist) {
                accountManager.restoreAccount()!!.id
            } else null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")

        // Throws ClassCastException if the application object is not a MainApplication.
        mainApplication = applicationContext as MainApplication
        // Injection comes before super.onCreate, so the fields are already set during the
        // framework's own onCreate work.
        mainApplication.injector?.inject(this)

        super.onCreate(savedInstanceState)

        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Marks this screen as the foreground one; clearReferences undoes this only while it is
        // still the registered activity.
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Runs before the duration is measured; it only clears the registration and does not touch
        // sessionStartTime.
        clearReferences()
        Timber.d("onPause")

        // Example: resumed at 10000 ms and paused at 25500 ms gives 15500, which is logged as 15.5
        // sec and added to the marketing popup's running total.
        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration.toFloat() / 1000} sec")


        // The total keeps growing across activities and pauses; this class only adds to it and
        // only reads it back for the log line.
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the shared login dialog flag whenever any activity based on this class is
        // destroyed.
        loginPopupConfig.isDialogShown = false

        // Null when currency was never read, in which case nothing is closed.
        accountSettingsRepository?.close()
    }

    /**
     * Clears the application's current activity only if it is this instance, so a newer activity
     * that resumed first keeps its registration.
     */
    private fun clearReferences() {
        val currActivity = mainApplication.currentActivity
        if (this == currActivity) {
            mainApplication.currentActivity = null
        }
    }

    /**
     * Creates the repository lazily on first use. The returned settings are null when the store
     * holds none, which currency treats as use the default.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }

        return accountSettingsRepository!!.first()
    }

    /**
     * Resets the lazies first, then the storage caches; the next read of any template or brand
     * value rebuilds it from storage.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
