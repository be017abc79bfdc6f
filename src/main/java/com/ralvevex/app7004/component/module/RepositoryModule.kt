/*
 * Tells Dagger how to build each network repository as a component singleton, pairing the matching
 * API with the shared TokenErrorHandler. Each repository receives its API interface and the same
 * handler instance. GalleryRepository alone also takes SharedPreferences.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.AddonApi
import com.ralvevex.app7004.component.network.api.AppConfigApi
import com.ralvevex.app7004.component.network.api.BookingApi
import com.ralvevex.app7004.component.network.api.ChatApi
import com.ralvevex.app7004.component.network.api.EventApi
import com.ralvevex.app7004.component.network.api.FeedApi
import com.ralvevex.app7004.component.network.api.FeedbackApi
import com.ralvevex.app7004.component.network.api.FileApi
import com.ralvevex.app7004.component.network.api.GalleryApi
import com.ralvevex.app7004.component.network.api.MyAccountApi
import com.ralvevex.app7004.component.network.api.ShopApi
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
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * Singleton scope means every injection point gets the same repository instance and so shares
     * any state it keeps.
     */
    @Provides
    @Singleton
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler)
            = AddonRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler)
            = FeedRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler, sharedPreferences: SharedPreferences)
            = GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    @Provides
    @Singleton
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler)
            = ShopRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler)
            = FileRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler)
            = BookingRepository(api, tokenErrorHandler)

    /**
     * Gets the same TokenErrorHandler instance as the other repositories.
     */
    @Provides
    @Singleton
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler)
            = AppConfigRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler) = MyAccountRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler) = EventRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler) = FeedbackRepository(api, tokenErrorHandler)

    @Provides
    @Singleton
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler) = ChatRepository(api, tokenErrorHandler)
}
