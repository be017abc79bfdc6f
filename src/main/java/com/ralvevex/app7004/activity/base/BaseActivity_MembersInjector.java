/*
 * Dagger member injector that fills twenty-four dependency fields of BaseActivity. The
 * constructor, reached through create, only keeps one Provider per dependency, so no dependency is
 * built then. injectMembers later calls each provider's get() once and hands the result to a
 * matching static helper that assigns the field directly. Because the helpers write non-private
 * fields, BaseActivity must keep them visible to this package. The helpers can also be called on
 * their own with ready-made values.
 */
package com.ralvevex.app7004.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app7004.AppIdStorage;
import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.AppConfigStorage;
import com.ralvevex.app7004.component.MenuConfigStorage;
import com.ralvevex.app7004.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app7004.component.network.ImageDownloader;
import com.ralvevex.app7004.component.network.repository.AddonRepository;
import com.ralvevex.app7004.component.network.repository.AppConfigRepository;
import com.ralvevex.app7004.component.network.repository.BookingRepository;
import com.ralvevex.app7004.component.network.repository.ChatRepository;
import com.ralvevex.app7004.component.network.repository.EventRepository;
import com.ralvevex.app7004.component.network.repository.FeedRepository;
import com.ralvevex.app7004.component.network.repository.FeedbackRepository;
import com.ralvevex.app7004.component.network.repository.FileRepository;
import com.ralvevex.app7004.component.network.repository.GalleryRepository;
import com.ralvevex.app7004.component.network.repository.MyAccountRepository;
import com.ralvevex.app7004.component.network.repository.ShopRepository;
import com.ralvevex.app7004.component.notification.NotificationHandler;
import com.ralvevex.app7004.component.stat.LoginPopupConfig;
import com.ralvevex.app7004.component.stat.MarketingPopupConfig;
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig;
import com.ralvevex.app7004.model.tool.CurrenciesManager;
import com.ralvevex.app7004.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    /**
     * One final provider per injected field, twenty-four in all, declared in the same order as the
     * constructor parameters and the injectMembers calls.
     */
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<CurrenciesManager> currenciesManagerProvider;
    private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;
    private final Provider<NotificationHandler> notificationHandlerProvider;
    private final Provider<FeedRepository> feedRepositoryProvider;
    private final Provider<GalleryRepository> galleryRepositoryProvider;
    private final Provider<ShopRepository> shopRepositoryProvider;
    private final Provider<FileRepository> fileRepositoryProvider;
    private final Provider<BookingRepository> bookingRepositoryProvider;
    private final Provider<AppConfigRepository> appConfigRepositoryProvider;
    private final Provider<MyAccountRepository> myAccountRepositoryProvider;
    private final Provider<EventRepository> eventRepositoryProvider;
    private final Provider<FeedbackRepository> feedbackRepositoryProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<AddonRepository> addonRepositoryProvider;
    private final Provider<LoginPopupConfig> loginPopupConfigProvider;
    private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;
    private final Provider<ImageDownloader> imageDownloaderProvider;
    private final Provider<ProductCartManager> productCartManagerProvider;
    private final Provider<AppConfigStorage> appConfigStorageProvider;
    private final Provider<MenuConfigStorage> menuConfigStorageProvider;
    private final Provider<AppIdStorage> appIdStorageProvider;
    private final Provider<LikesConterSharePrefStorage> likeStorageProvider;
    /**
     * SharedPreferences is the Android platform type. It is the one dependency here that comes
     * from outside the app's own packages.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Only stores the providers and calls none of them. All twenty-four parameter types differ, so
     * the compiler rejects a provider passed in the wrong position.
     */
    public BaseActivity_MembersInjector(Provider<AccountManager> accountManagerProvider,
            Provider<CurrenciesManager> currenciesManagerProvider,
            Provider<MarketingPopupConfig> marketingPopupConfigProvider,
            Provider<NotificationHandler> notificationHandlerProvider,
            Provider<FeedRepository> feedRepositoryProvider,
            Provider<GalleryRepository> galleryRepositoryProvider,
            Provider<ShopRepository> shopRepositoryProvider,
            Provider<FileRepository> fileRepositoryProvider,
            Provider<BookingRepository> bookingRepositoryProvider,
            Provider<AppConfigRepository> appConfigRepositoryProvider,
            Provider<MyAccountRepository> myAccountRepositoryProvider,
            Provider<EventRepository> eventRepositoryProvider,
            Provider<FeedbackRepository> feedbackRepositoryProvider,
            Provider<ChatRepository> chatRepositoryProvider,
            Provider<AddonRepository> addonRepositoryProvider,
            Provider<LoginPopupConfig> loginPopupConfigProvider,
            Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
            Provider<ImageDownloader> imageDownloaderProvider,
            Provider<ProductCartManager> productCartManagerProvider,
            Provider<AppConfigStorage> appConfigStorageProvider,
            Provider<MenuConfigStorage> menuConfigStorageProvider,
            Provider<AppIdStorage> appIdStorageProvider,
            Provider<LikesConterSharePrefStorage> likeStorageProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.currenciesManagerProvider = currenciesManagerProvider;
        this.marketingPopupConfigProvider = marketingPopupConfigProvider;
        this.notificationHandlerProvider = notificationHandlerProvider;
        this.feedRepositoryProvider = feedRepositoryProvider;
        this.galleryRepositoryProvider = galleryRepositoryProvider;
        this.shopRepositoryProvider = shopRepositoryProvider;
        this.fileRepositoryProvider = fileRepositoryProvider;
        this.bookingRepositoryProvider = bookingRepositoryProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.myAccountRepositoryProvider = myAccountRepositoryProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.feedbackRepositoryProvider = feedbackRepositoryProvider;
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.addonRepositoryProvider = addonRepositoryProvider;
        this.loginPopupConfigProvider = loginPopupConfigProvider;
        this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
        this.imageDownloaderProvider = imageDownloaderProvider;
        this.productCartManagerProvider = productCartManagerProvider;
        this.appConfigStorageProvider = appConfigStorageProvider;
        this.menuConfigStorageProvider = menuConfigStorageProvider;
        this.appIdStorageProvider = appIdStorageProvider;
        this.likeStorageProvider = likeStorageProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Static factory that forwards the same twenty-four providers unchanged. It adds no null
     * checks, so a null provider fails only later, when injectMembers calls get() on it.
     */
    public static MembersInjector<BaseActivity> create(Provider<AccountManager> accountManagerProvider,
                                                      Provider<CurrenciesManager> currenciesManagerProvider,
                                                      Provider<MarketingPopupConfig> marketingPopupConfigProvider,
                                                      Provider<NotificationHandler> notificationHandlerProvider,
                                                      Provider<FeedRepository> feedRepositoryProvider,
                                                      Provider<GalleryRepository> galleryRepositoryProvider,
                                                      Provider<ShopRepository> shopRepositoryProvider,
                                                      Provider<FileRepository> fileRepositoryProvider,
                                                      Provider<BookingRepository> bookingRepositoryProvider,
                                                      Provider<AppConfigRepository> appConfigRepositoryProvider,
                                                      Provider<MyAccountRepository> myAccountRepositoryProvider,
                                                      Provider<EventRepository> eventRepositoryProvider,
                                                      Provider<FeedbackRepository> feedbackRepositoryProvider,
                                                      Provider<ChatRepository> chatRepositoryProvider,
                                                      Provider<AddonRepository> addonRepositoryProvider,
                                                      Provider<LoginPopupConfig> loginPopupConfigProvider,
                                                      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
                                                      Provider<ImageDownloader> imageDownloaderProvider,
                                                      Provider<ProductCartManager> productCartManagerProvider,
                                                      Provider<AppConfigStorage> appConfigStorageProvider,
                                                      Provider<MenuConfigStorage> menuConfigStorageProvider,
                                                      Provider<AppIdStorage> appIdStorageProvider,
                                                      Provider<LikesConterSharePrefStorage> likeStorageProvider,
                                                      Provider<SharedPreferences> sharedPreferencesProvider) {
        return new BaseActivity_MembersInjector(accountManagerProvider,
                                                currenciesManagerProvider,
                                                marketingPopupConfigProvider,
                                                notificationHandlerProvider,
                                                feedRepositoryProvider,
                                                galleryRepositoryProvider,
                                                shopRepositoryProvider,
                                                fileRepositoryProvider,
                                                bookingRepositoryProvider,
                                                appConfigRepositoryProvider,
                                                myAccountRepositoryProvider,
                                                eventRepositoryProvider,
                                                feedbackRepositoryProvider,
                                                chatRepositoryProvider,
                                                addonRepositoryProvider,
                                                loginPopupConfigProvider,
                                                unreadMessagesConfigProvider,
                                                imageDownloaderProvider,
                                                productCartManagerProvider,
                                                appConfigStorageProvider,
                                                menuConfigStorageProvider,
                                                appIdStorageProvider,
                                                likeStorageProvider,
                                                sharedPreferencesProvider);
    }

    /**
     * Resolves each provider and assigns its result in declaration order. Calling it again on the
     * same activity overwrites every field with whatever the providers return at that point. If a
     * get() throws, the fields set before it keep their new values and the rest keep their old
     * ones. For example, a failure in feedRepositoryProvider, the fifth call, leaves only the
     * first four fields updated.
     */
    @Override
    public void injectMembers(BaseActivity instance) {
        // First of the twenty-four assignments. No helper reads another field, so the order
        // affects only which fields are set if a later get() throws.
        injectAccountManager(instance, accountManagerProvider.get());
        injectCurrenciesManager(instance, currenciesManagerProvider.get());
        injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
        injectNotificationHandler(instance, notificationHandlerProvider.get());
        injectFeedRepository(instance, feedRepositoryProvider.get());
        injectGalleryRepository(instance, galleryRepositoryProvider.get());
        injectShopRepository(instance, shopRepositoryProvider.get());
        injectFileRepository(instance, fileRepositoryProvider.get());
        injectBookingRepository(instance, bookingRepositoryProvider.get());
        injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
        injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
        injectEventRepository(instance, eventRepositoryProvider.get());
        injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
        injectChatRepository(instance, chatRepositoryProvider.get());
        injectAddonRepository(instance, addonRepositoryProvider.get());
        injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
        injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
        injectImageDownloader(instance, imageDownloaderProvider.get());
        injectProductCartManager(instance, productCartManagerProvider.get());
        injectAppConfigStorage(instance, appConfigStorageProvider.get());
        injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
        injectAppIdStorage(instance, appIdStorageProvider.get());
        injectLikeStorage(instance, likeStorageProvider.get());
        // Last provider call. After it returns, every field holds a value from this round of
        // injection.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Each helper below is a single unchecked assignment to a BaseActivity field, so passing null
     * clears that field rather than failing.
     */
    public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {
        instance.accountManager = accountManager;
    }

    /**
     * Public and static, so a caller that already holds a CurrenciesManager can set it without
     * building the whole twenty-four-provider injector.
     */
    public static void injectCurrenciesManager(BaseActivity instance, CurrenciesManager currenciesManager) {
        instance.currenciesManager = currenciesManager;
    }

    /**
     * Third assignment in injectMembers. A later call with another MarketingPopupConfig replaces
     * the earlier one without any notice.
     */
    public static void injectMarketingPopupConfig(BaseActivity instance, MarketingPopupConfig marketingPopupConfig) {
        instance.marketingPopupConfig = marketingPopupConfig;
    }

    /**
     * Stores the reference it is given, so the activity uses the same NotificationHandler object
     * the caller passed in.
     */
    public static void injectNotificationHandler(BaseActivity instance, NotificationHandler notificationHandler) {
        instance.notificationHandler = notificationHandler;
    }

    /**
     * Fifth step of injectMembers. If feedRepositoryProvider.get() throws, this helper never runs
     * and the field keeps its previous value.
     */
    public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {
        instance.feedRepository = feedRepository;
    }

    /**
     * Reads no other field, so calling it before or after the other helpers leaves the same
     * GalleryRepository in the field.
     */
    public static void injectGalleryRepository(BaseActivity instance, GalleryRepository galleryRepository) {
        instance.galleryRepository = galleryRepository;
    }

    /**
     * Sets only shopRepository. ProductCartManager arrives through its own provider and helper
     * further down.
     */
    public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {
        instance.shopRepository = shopRepository;
    }

    /**
     * Eighth of the twenty-four assignments. The field receives whatever FileRepository the
     * provider produced for this injection.
     */
    public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository){
        instance.fileRepository = fileRepository;
    }

    /**
     * Runs between the file and app-config repository assignments in injectMembers. It returns
     * nothing and reports nothing.
     */
    public static void injectBookingRepository(BaseActivity instance, BookingRepository bookingRepository) {
        instance.bookingRepository = bookingRepository;
    }

    /**
     * BaseActivity receives its AppConfigRepository here, the same repository type that
     * UserLocationService's injector sets on that service.
     */
    public static void injectAppConfigRepository(BaseActivity instance, AppConfigRepository appConfigRepository) {
        instance.appConfigRepository = appConfigRepository;
    }

    /**
     * Eleventh assignment. myAccountRepository is set independently of accountManager, which
     * arrives first through its own provider.
     */
    public static void injectMyAccountRepository(BaseActivity instance, MyAccountRepository myAccountRepository) {
        instance.myAccountRepository = myAccountRepository;
    }

    /**
     * Returns nothing, so a caller cannot tell whether the field already held an EventRepository
     * before this assignment.
     */
    public static void injectEventRepository(BaseActivity instance, EventRepository eventRepository) {
        instance.eventRepository = eventRepository;
    }

    /**
     * Thirteenth assignment, setting feedbackRepository from the argument. A null argument leaves
     * the field null.
     */
    public static void injectFeedbackRepository(BaseActivity instance, FeedbackRepository feedbackRepository) {
        instance.feedbackRepository = feedbackRepository;
    }

    /**
     * chatRepository is one of eleven fields whose types come from the network.repository package,
     * each with its own provider and helper.
     */
    public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {
        instance.chatRepository = chatRepository;
    }

    /**
     * Last of those eleven repository assignments in injectMembers. The config, downloader, cart
     * and storage fields follow it.
     */
    public static void injectAddonRepository(BaseActivity instance, AddonRepository addonRepository) {
        instance.addonRepository = addonRepository;
    }

    /**
     * First of the three config types from the stat package, alongside MarketingPopupConfig and
     * UnreadMessagesConfig, each set by its own helper.
     */
    public static void injectLoginPopupConfig(BaseActivity instance, LoginPopupConfig loginPopupConfig) {
        instance.loginPopupConfig = loginPopupConfig;
    }

    /**
     * Sets unreadMessagesConfig. injectMembers calls it seventeenth, directly after
     * loginPopupConfig.
     */
    public static void injectUnreadMessagesConfig(BaseActivity instance, UnreadMessagesConfig unreadMessagesConfig) {
        instance.unreadMessagesConfig = unreadMessagesConfig;
    }

    /**
     * Assigns the ImageDownloader from the network package, the eighteenth step in injectMembers.
     */
    public static void injectImageDownloader(BaseActivity instance, ImageDownloader imageDownloader) {
        instance.imageDownloader = imageDownloader;
    }

    /**
     * ProductCartManager and CurrenciesManager are the two model.tool types set here, each through
     * a separate provider and helper.
     */
    public static void injectProductCartManager(BaseActivity instance, ProductCartManager productCartManager) {
        instance.productCartManager = productCartManager;
    }

    /**
     * appConfigStorage is separate from appConfigRepository. Each has its own provider, helper and
     * field, set twentieth and tenth respectively.
     */
    public static void injectAppConfigStorage(BaseActivity instance, AppConfigStorage appConfigStorage) {
        instance.appConfigStorage = appConfigStorage;
    }

    /**
     * Sets menuConfigStorage. Like every helper here, it neither loads nor validates the object it
     * receives.
     */
    public static void injectMenuConfigStorage(BaseActivity instance, MenuConfigStorage menuConfigStorage) {
        instance.menuConfigStorage = menuConfigStorage;
    }

    /**
     * AppIdStorage comes from the app's root package, while the other storage types come from the
     * component packages.
     */
    public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {
        instance.appIdStorage = appIdStorage;
    }

    /**
     * The one helper whose name does not follow its type: injectLikeStorage sets likeStorage from
     * a LikesConterSharePrefStorage.
     */
    public static void injectLikeStorage(BaseActivity instance, LikesConterSharePrefStorage likeStorage) {
        instance.likeStorage = likeStorage;
    }

    /**
     * Final assignment in injectMembers. Once it returns, all twenty-four fields hold values from
     * the same injection pass.
     */
    public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
