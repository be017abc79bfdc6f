/*
 * Assembles the application's shared object graph and hands its pieces to activities, services and
 * direct callers. Builder gathers one instance of each module and creates a default for every
 * module except AppModule. build() then passes the Builder to a private constructor, whose
 * initialize step wires each provider field from the ones assigned before it. Every field is a
 * Dagger DoubleCheck wrapper, so an object is made on the first get() and the same reference comes
 * back afterwards for the life of this injector. The Application feeds SharedPreferences, which
 * feeds the config and storage objects (several also use Gson); the account manager, app id
 * storage and HTTP cache feed OkHttpClient, then Retrofit, then twelve API providers and eleven
 * repositories that also share the token error handler.
 */
package com.ralvevex.app7004.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app7004.AppIdStorage;
import com.ralvevex.app7004.UserLocationService;
import com.ralvevex.app7004.UserLocationService_MembersInjector;
import com.ralvevex.app7004.activity.base.BaseActivity;
import com.ralvevex.app7004.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app7004.component.module.AccountManagerModule;
import com.ralvevex.app7004.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app7004.component.module.AppConfigStorageModule;
import com.ralvevex.app7004.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app7004.component.module.AppIdStorageModule;
import com.ralvevex.app7004.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app7004.component.module.AppModule;
import com.ralvevex.app7004.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app7004.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app7004.component.module.CurrenciesModule;
import com.ralvevex.app7004.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app7004.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app7004.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app7004.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app7004.component.module.LoginPopupConfigModule;
import com.ralvevex.app7004.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app7004.component.module.MarketingPopupConfigModule;
import com.ralvevex.app7004.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app7004.component.module.MenuConfigStorageModule;
import com.ralvevex.app7004.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app7004.component.module.NotificationHandlerModule;
import com.ralvevex.app7004.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app7004.component.module.ProductCartManagerModule;
import com.ralvevex.app7004.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule;
import com.ralvevex.app7004.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app7004.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app7004.component.module.SharedPreferencesModule;
import com.ralvevex.app7004.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app7004.component.module.TokenErrorHandlerModule;
import com.ralvevex.app7004.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app7004.component.module.UnreadChatNotificationModule;
import com.ralvevex.app7004.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app7004.component.network.ImageDownloader;
import com.ralvevex.app7004.component.network.RetrofitException;
import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.AddonApi;
import com.ralvevex.app7004.component.network.api.AppConfigApi;
import com.ralvevex.app7004.component.network.api.BookingApi;
import com.ralvevex.app7004.component.network.api.ChatApi;
import com.ralvevex.app7004.component.network.api.EventApi;
import com.ralvevex.app7004.component.network.api.FeedApi;
import com.ralvevex.app7004.component.network.api.FeedbackApi;
import com.ralvevex.app7004.component.network.api.FileApi;
import com.ralvevex.app7004.component.network.api.GalleryApi;
import com.ralvevex.app7004.component.network.api.MyAccountApi;
import com.ralvevex.app7004.component.network.api.RefreshTokenApi;
import com.ralvevex.app7004.component.network.api.ShopApi;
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
import com.ralvevex.app7004.push.fcm.FirebaseNotificationService;
import com.ralvevex.app7004.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app7004.service.ChatService;
import com.ralvevex.app7004.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each private field holds the single provider for one binding. All of them are assigned once, in
 * initialize during construction, and the inject methods and accessors only read them, so no field
 * is null once build() has returned.
 */
public final class DaggerInjector implements Injector {
    /**
     * Shared by the OkHttpClient, token error handler and notification handler providers and by
     * BaseActivity and ChatService injection, so all of them receive the same AccountManager
     * object from one injector.
     */
    private Provider<AccountManager> accountManagerProvider;
    /**
     * Most storage and configuration providers take this one provider, so they are all built from
     * the same SharedPreferences binding. It is derived from the Application provider and
     * therefore depends on AppModule.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;
    /**
     * One cached Gson is passed to the account manager, menu and app config storage, notification
     * handler, Retrofit and likes storage providers, so they share a single instance.
     */
    private Provider<Gson> gsonProvider;
    private Provider<MarketingPopupConfig> marketingPopupConfigProvider;
    private Provider<AppConfigStorage> appConfigStorageProvider;
    /**
     * Kept apart from applicationProvider although both come from AppModule. The context feeds the
     * notification handler and Picasso, while the Application feeds SharedPreferences and the HTTP
     * cache.
     */
    private Provider<Context> applicationContextProvider;
    private Provider<MenuConfigStorage> menuConfigStorageProvider;
    private Provider<AppIdStorage> appIdStorageProvider;
    private Provider<CurrenciesManager> currenciesManagerProvider;
    private Provider<Application> applicationProvider;
    private Provider<NotificationHandler> notificationHandlerProvider;
    /**
     * The cached Cache is handed only to the OkHttpClient provider.
     */
    private Provider<Cache> okHttpCacheProvider;
    /**
     * Shared by Retrofit and Picasso, so API calls and image loads both go through one client
     * object.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Every API provider below draws from this one Retrofit, which is built from the shared Gson
     * and OkHttpClient.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<FeedApi> feedApiProvider;
    private Provider<RefreshTokenApi> refreshTokenApiProvider;
    /**
     * Passed into each of the eleven repository providers. It is itself built from the refresh
     * token API and the account manager.
     */
    private Provider<TokenErrorHandler> tokenErrorHandlerProvider;
    private Provider<FeedRepository> feedRepositoryProvider;
    private Provider<GalleryApi> galleryApiProvider;
    private Provider<GalleryRepository> galleryRepositoryProvider;
    private Provider<ShopApi> shopApiProvider;
    private Provider<ShopRepository> shopRepositoryProvider;
    private Provider<FileApi> fileApiProvider;
    private Provider<FileRepository> fileRepositoryProvider;
    private Provider<BookingApi> bookingApiProvider;
    private Provider<BookingRepository> bookingRepositoryProvider;
    private Provider<AppConfigApi> appConfigApiProvider;
    private Provider<AppConfigRepository> appConfigRepositoryProvider;
    private Provider<MyAccountApi> myAccountApiProvider;
    private Provider<MyAccountRepository> myAccountRepositoryProvider;
    private Provider<EventApi> eventApiProvider;
    private Provider<EventRepository> eventRepositoryProvider;
    private Provider<FeedbackApi> feedbackApiProvider;
    private Provider<FeedbackRepository> feedbackRepositoryProvider;
    private Provider<ChatApi> chatApiProvider;
    private Provider<ChatRepository> chatRepositoryProvider;
    private Provider<AddonApi> addonApiProvider;
    private Provider<AddonRepository> addonRepositoryProvider;
    private Provider<LoginPopupConfig> loginPopupConfigProvider;
    /**
     * Only the image downloader provider consumes it here; BaseActivity receives the downloader,
     * not Picasso.
     */
    private Provider<Picasso> picassoProvider;
    private Provider<ImageDownloader> imageDownloaderProvider;
    /**
     * Built from its module alone, with no preferences or network input.
     */
    private Provider<ProductCartManager> productCartManagerProvider;
    /**
     * Created through its own factory rather than a module method, from SharedPreferences and
     * Gson. BaseActivity receives it through injectLikeStorage.
     */
    private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

    /**
     * Private, so the only route in is Builder.build(), which has already checked AppModule and
     * filled in every other module that initialize reads.
     */
    private DaggerInjector(Builder builder) {
        initialize(builder);
    }

    /**
     * Start of the only construction path: chain the module setters, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of assignments matters because each call passes the current value of earlier
     * provider fields. A field must be assigned before it appears as an argument, or Java passes
     * null in its place; for example, moving the currencies manager assignment below the app
     * config storage one would hand that factory a null provider. DoubleCheck.provider only wraps
     * each factory, so objects are made later, on the first get().
     */
    private void initialize(final Builder builder) {
        // The Application is taken from the AppModule instance, and every provider that reaches
        // SharedPreferences or the HTTP cache depends on it.
        this.applicationProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(builder.appModule));
        // Derived from the Application provider assigned just above.
        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(builder.sharedPreferencesModule,
                applicationProvider));
        // Must precede the account manager, whose provider takes it as an argument.
        this.unreadMessagesConfigProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(builder.unreadChatNotificationModule,
                sharedPreferencesProvider));
        this.gsonProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(builder.restModule));
        // Its three inputs (SharedPreferences, unread messages config and Gson) are all assigned
        // above, as the ordering rule requires.
        this.accountManagerProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(builder.accountManagerModule,
                sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider));
        // Assigned before app config storage, which takes it as an input.
        this.currenciesManagerProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(builder.currenciesModule,
                sharedPreferencesProvider));
        this.marketingPopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.marketingPopupConfigModule,
                sharedPreferencesProvider));
        this.applicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(builder.appModule));
        // Reads SharedPreferences and Gson, and must be assigned before the notification handler
        // that depends on it.
        this.menuConfigStorageProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(builder.menuConfigStorageModule,
                sharedPreferencesProvider, gsonProvider));
        // Takes the currencies manager in addition to SharedPreferences and Gson.
        this.appConfigStorageProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(builder.appConfigStorageModule,
                sharedPreferencesProvider, gsonProvider, currenciesManagerProvider));
        // Has the widest input list of the storage group: context, account manager, menu and app
        // config storage, Gson and unread messages config, all assigned above. The resulting
        // handler is shared by BaseActivity, FirebaseNotificationService, ChatService and the
        // notificationHandler() accessor.
        this.notificationHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(builder.notificationHandlerModule,
                applicationContextProvider, accountManagerProvider, menuConfigStorageProvider,
                appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider));
        // Feeds only the OkHttpClient provider and BaseActivity injection.
        this.appIdStorageProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(builder.appIdStorageModule,
                sharedPreferencesProvider));
        // The HTTP cache is built from the Application provider, not from the application context
        // provider.
        this.okHttpCacheProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(builder.restModule,
                applicationProvider));
        // The client is built from the account manager, app id storage and cache, so those three
        // providers must already be assigned here. Retrofit and Picasso both depend on it.
        this.okHttpClientProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(builder.restModule,
                accountManagerProvider, appIdStorageProvider, okHttpCacheProvider));
        // Combines the shared Gson and OkHttpClient. Each API provider after this takes only
        // Retrofit and its module.
        this.retrofitProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(builder.restModule,
                gsonProvider, okHttpClientProvider));
        // From here each feature follows one pattern: an API provider from Retrofit, then a
        // repository provider built from that API and the token error handler.
        this.feedApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        // Comes from the same Retrofit as the feature APIs but is consumed only by the token error
        // handler, not by any repository.
        this.refreshTokenApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        // Assigned before the first repository because every repository provider takes it.
        this.tokenErrorHandlerProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(builder.tokenErrorHandlerModule,
                refreshTokenApiProvider, accountManagerProvider));
        this.feedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(builder.repositoryModule,
                feedApiProvider, tokenErrorHandlerProvider));
        this.galleryApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        // Gallery is the one repository that also takes SharedPreferences.
        this.galleryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(builder.repositoryModule,
                galleryApiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider));
        this.shopApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.shopRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(builder.repositoryModule,
                shopApiProvider, tokenErrorHandlerProvider));
        this.fileApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.fileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(builder.repositoryModule,
                fileApiProvider, tokenErrorHandlerProvider));
        this.bookingApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.bookingRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(builder.repositoryModule,
                bookingApiProvider, tokenErrorHandlerProvider));
        this.appConfigApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.appConfigRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(builder.repositoryModule,
                appConfigApiProvider, tokenErrorHandlerProvider));
        this.myAccountApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.myAccountRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(builder.repositoryModule,
                myAccountApiProvider, tokenErrorHandlerProvider));
        this.eventApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.eventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(builder.repositoryModule,
                eventApiProvider, tokenErrorHandlerProvider));
        this.feedbackApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.feedbackRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(builder.repositoryModule,
                feedbackApiProvider, tokenErrorHandlerProvider));
        this.chatApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.chatRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(builder.repositoryModule,
                chatApiProvider, tokenErrorHandlerProvider));
        this.addonApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(builder.serverApiModule,
                retrofitProvider));
        this.addonRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(builder.repositoryModule,
                addonApiProvider, tokenErrorHandlerProvider));
        // Depends only on SharedPreferences, like the marketing popup config.
        this.loginPopupConfigProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(builder.loginPopupConfigModule,
                sharedPreferencesProvider));
        // Uses the application context and the same OkHttpClient as Retrofit.
        this.picassoProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(builder.restModule,
                applicationContextProvider, okHttpClientProvider));
        // Wraps the Picasso provider; BaseActivity is its only injected consumer here.
        this.imageDownloaderProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(builder.restModule,
                picassoProvider));
        // Takes nothing but its module, so this binding has no preferences or network input.
        this.productCartManagerProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(builder.productCartManagerModule));
        // Has no module argument; its factory takes SharedPreferences and Gson directly.
        this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(sharedPreferencesProvider, gsonProvider));
    }

    /**
     * Delegates to injectBaseActivity and ignores the returned instance.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    /**
     * Returns the cached handler. The first call creates it, and later calls return that same
     * reference, which is also the one injected into activities and services.
     */
    @Override
    public NotificationHandler notificationHandler() {
        return notificationHandlerProvider.get();
    }

    /**
     * Same cached FileRepository that injectBaseActivity hands to activities.
     */
    @Override
    public FileRepository fileRepository() {
        return fileRepositoryProvider.get();
    }

    /**
     * Shared with BaseActivity, FirebaseNotificationService and UserLocationService injection.
     */
    @Override
    public AppConfigRepository appConfigRepository() {
        return appConfigRepositoryProvider.get();
    }

    /**
     * Same cached MyAccountRepository that is given to BaseActivity.
     */
    @Override
    public MyAccountRepository myAccountRepository() {
        return myAccountRepositoryProvider.get();
    }

    /**
     * The argument is never read, so any value, including null, is accepted without effect.
     */
    @Override
    public void inject(RetrofitException retrofitException) {
        // No members to inject.
    }

    /**
     * Delegates to injectFirebaseNotificationService; the returned instance is ignored.
     */
    @Override
    public void inject(FirebaseNotificationService firebaseNotificationService) {
        injectFirebaseNotificationService(firebaseNotificationService);
    }

    /**
     * Delegates; UserLocationService receives only the app config repository.
     */
    @Override
    public void inject(UserLocationService userLocationService) {
        injectUserLocationService(userLocationService);
    }

    /**
     * Delegates; ChatService receives the account manager and notification handler.
     */
    @Override
    public void inject(ChatService chatService) {
        injectChatService(chatService);
    }

    /**
     * Sets 24 members from the cached providers, so every BaseActivity injected by one injector
     * holds the same objects. For example, inject activity A and then activity B: the
     * FeedRepository wrapper builds its object on A's get() and returns the stored reference on
     * B's, so both hold the identical repository. Returns the instance passed in.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        // Because it touches 24 providers, the first BaseActivity injection is where most of the
        // graph's objects are first requested, unless an accessor or a service injection came
        // earlier.
        BaseActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
        BaseActivity_MembersInjector.injectCurrenciesManager(instance, currenciesManagerProvider.get());
        BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
        BaseActivity_MembersInjector.injectFeedRepository(instance, feedRepositoryProvider.get());
        BaseActivity_MembersInjector.injectGalleryRepository(instance, galleryRepositoryProvider.get());
        BaseActivity_MembersInjector.injectShopRepository(instance, shopRepositoryProvider.get());
        BaseActivity_MembersInjector.injectFileRepository(instance, fileRepositoryProvider.get());
        BaseActivity_MembersInjector.injectBookingRepository(instance, bookingRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
        BaseActivity_MembersInjector.injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
        BaseActivity_MembersInjector.injectEventRepository(instance, eventRepositoryProvider.get());
        BaseActivity_MembersInjector.injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
        BaseActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAddonRepository(instance, addonRepositoryProvider.get());
        BaseActivity_MembersInjector.injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
        BaseActivity_MembersInjector.injectImageDownloader(instance, imageDownloaderProvider.get());
        BaseActivity_MembersInjector.injectProductCartManager(instance, productCartManagerProvider.get());
        BaseActivity_MembersInjector.injectAppConfigStorage(instance, appConfigStorageProvider.get());
        BaseActivity_MembersInjector.injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
        BaseActivity_MembersInjector.injectAppIdStorage(instance, appIdStorageProvider.get());
        BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
        // SharedPreferences is also injected directly, from the same provider the storage objects
        // above were built from.
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        return instance;
    }

    /**
     * Shares the notification handler, SharedPreferences and app config repository objects with
     * activities from the same injector.
     */
    private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService instance) {
        FirebaseNotificationService_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
        FirebaseNotificationService_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        FirebaseNotificationService_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
        return instance;
    }

    /**
     * Only the app config repository is set.
     */
    private UserLocationService injectUserLocationService(UserLocationService instance) {
        UserLocationService_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
        return instance;
    }

    /**
     * The two members receive the same AccountManager and NotificationHandler objects that
     * activities get.
     */
    private ChatService injectChatService(ChatService instance) {
        ChatService_MembersInjector.injectMAccountManager(instance, accountManagerProvider.get());
        ChatService_MembersInjector.injectMNotificationHandler(instance, notificationHandlerProvider.get());
        return instance;
    }

    /**
     * Collects module instances before build(). Each setter rejects null through Dagger's
     * Preconditions.checkNotNull, which throws NullPointerException, and calling a setter again
     * replaces the earlier module.
     */
    public static final class Builder {
        /**
         * The only module with no default; build() fails while this is still null.
         */
        private AppModule appModule;
        private SharedPreferencesModule sharedPreferencesModule;
        private UnreadChatNotificationModule unreadChatNotificationModule;
        private RestModule restModule;
        private AccountManagerModule accountManagerModule;
        private CurrenciesModule currenciesModule;
        private MarketingPopupConfigModule marketingPopupConfigModule;
        private MenuConfigStorageModule menuConfigStorageModule;
        private AppConfigStorageModule appConfigStorageModule;
        private NotificationHandlerModule notificationHandlerModule;
        private AppIdStorageModule appIdStorageModule;
        private ServerApiModule serverApiModule;
        private TokenErrorHandlerModule tokenErrorHandlerModule;
        private RepositoryModule repositoryModule;
        private LoginPopupConfigModule loginPopupConfigModule;
        private ProductCartManagerModule productCartManagerModule;

        /**
         * Private, so builder() is the only way to obtain one.
         */
        private Builder() {

        }

        /**
         * Required before build(); it supplies both the Application and the application context.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
            this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
            return this;
        }

        public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
            this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
            return this;
        }

        /**
         * One RestModule instance is passed to six factories: Gson, cache, OkHttpClient, Retrofit,
         * Picasso and image downloader.
         */
        public Builder restModule(RestModule restModule) {
            this.restModule = Preconditions.checkNotNull(restModule);
            return this;
        }

        /**
         * Used only by the account manager factory.
         */
        public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
            this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
            return this;
        }

        public Builder currenciesModule(CurrenciesModule currenciesModule) {
            this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
            return this;
        }

        public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
            this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
            return this;
        }

        public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
            this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
            return this;
        }

        public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
            this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
            return this;
        }

        /**
         * Used only by the notification handler factory.
         */
        public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
            this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
            return this;
        }

        public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
            this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
            return this;
        }

        /**
         * Feeds all twelve API provider factories.
         */
        public Builder serverApiModule(ServerApiModule serverApiModule) {
            this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
            return this;
        }

        /**
         * Used only by the token error handler factory.
         */
        public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
            this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
            return this;
        }

        /**
         * Feeds all eleven repository provider factories.
         */
        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
            this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
            return this;
        }

        /**
         * The cart manager factory's only input.
         */
        public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
            this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
            return this;
        }

        /**
         * Checks the argument for null and returns this Builder without storing it; initialize
         * reads no field for this module.
         */
        @Deprecated
        public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
            Preconditions.checkNotNull(galleryLastPageStorageModule);
            return this;
        }

        /**
         * Throws IllegalStateException when AppModule is missing. The message reads like
         * "com.ralvevex.app7004.component.module.AppModule must be set". The other modules get
         * defaults. Those defaults are written back into this Builder, so calling build() again
         * reuses the same module objects. It still produces a separate injector with its own
         * cached values.
         */
        public Injector build() {
            // This check runs before any default is assigned, so a failed build() leaves the other
            // module fields exactly as the caller set them.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // Each default fills a field only when it is null, so a module passed through its
            // setter is kept.
            if (sharedPreferencesModule == null) {
                this.sharedPreferencesModule = new SharedPreferencesModule();
            }
            if (unreadChatNotificationModule == null) {
                this.unreadChatNotificationModule = new UnreadChatNotificationModule();
            }
            if (restModule == null) {
                this.restModule = new RestModule();
            }
            if (accountManagerModule == null) {
                this.accountManagerModule = new AccountManagerModule();
            }
            if (currenciesModule == null) {
                this.currenciesModule = new CurrenciesModule();
            }
            if (marketingPopupConfigModule == null) {
                this.marketingPopupConfigModule = new MarketingPopupConfigModule();
            }
            if (menuConfigStorageModule == null) {
                this.menuConfigStorageModule = new MenuConfigStorageModule();
            }
            if (appConfigStorageModule == null) {
                this.appConfigStorageModule = new AppConfigStorageModule();
            }
            if (notificationHandlerModule == null) {
                this.notificationHandlerModule = new NotificationHandlerModule();
            }
            if (appIdStorageModule == null) {
                this.appIdStorageModule = new AppIdStorageModule();
            }
            if (serverApiModule == null) {
                this.serverApiModule = new ServerApiModule();
            }
            if (tokenErrorHandlerModule == null) {
                this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (loginPopupConfigModule == null) {
                this.loginPopupConfigModule = new LoginPopupConfigModule();
            }
            if (productCartManagerModule == null) {
                this.productCartManagerModule = new ProductCartManagerModule();
            }
            // initialize reads the module fields only during this call and keeps no reference to
            // the Builder, so setter calls made afterwards do not affect an injector already
            // built.
            return new DaggerInjector(this);
        }
    }
}
