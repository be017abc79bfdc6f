/*
 * Dagger module that turns each Retrofit service interface into a singleton implementation, all
 * built from the one Retrofit instance provided by RestModule. Every service therefore shares the
 * same base URL, Gson converter, coroutine call adapter and OkHttpClient, including its header
 * interceptors, disk cache and 401 broadcast.
 */
package com.ralvevex.app7004.component.module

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
import com.ralvevex.app7004.component.network.api.RefreshTokenApi
import com.ralvevex.app7004.component.network.api.ShopApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ServerApiModule {
    @Provides
    @Singleton
    internal fun providesFeedApi(retrofit: Retrofit): FeedApi = retrofit.create(FeedApi::class.java)

    @Provides
    @Singleton
    internal fun providesAddonApi(retrofit: Retrofit): AddonApi = retrofit.create(AddonApi::class.java)

    @Provides
    @Singleton
    internal fun providesAppConfigApi(retrofit: Retrofit): AppConfigApi = retrofit.create(AppConfigApi::class.java)

    @Provides
    @Singleton
    internal fun providesBookingApi(retrofit: Retrofit): BookingApi = retrofit.create(BookingApi::class.java)

    @Provides
    @Singleton
    internal fun providesChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    internal fun providesEventApi(retrofit: Retrofit): EventApi = retrofit.create(EventApi::class.java)

    @Provides
    @Singleton
    internal fun providesFeedbackApi(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)

    @Provides
    @Singleton
    internal fun providesFileApi(retrofit: Retrofit): FileApi = retrofit.create(FileApi::class.java)

    @Provides
    @Singleton
    internal fun providesGalleryApi(retrofit: Retrofit): GalleryApi = retrofit.create(GalleryApi::class.java)

    @Provides
    @Singleton
    internal fun providesMyAccountApi(retrofit: Retrofit): MyAccountApi = retrofit.create(MyAccountApi::class.java)

    @Provides
    @Singleton
    internal fun providesShopApi(retrofit: Retrofit): ShopApi = retrofit.create(ShopApi::class.java)

    /**
     * This instance is also the one TokenErrorHandlerModule receives, so the token error handler
     * and any other injection site use the same refresh-token service.
     */
    @Provides
    @Singleton
    internal fun providesRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi = retrofit.create(RefreshTokenApi::class.java)
}
