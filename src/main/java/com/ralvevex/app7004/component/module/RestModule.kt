/*
 * Dagger module that builds the app's singleton networking graph. An on-disk HTTP cache and a Gson
 * instance feed an OkHttpClient, and that client backs both Retrofit and Picasso. The client's two
 * interceptors act only on requests whose URL contains Configuration.SERVER_API_URL: they add
 * auth, app id and version headers and broadcast a 401 through EventBus. Because Picasso reuses
 * the same client, image loads share its cache, timeouts and interceptor checks. The
 * ImageDownloader built last wraps Picasso in a few fixed load recipes, so callers never configure
 * Picasso themselves.
 */
package com.ralvevex.app7004.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app7004.AppIdStorage
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app7004.util.gson.LocalDateTimeSerializer
import com.ralvevex.app7004.util.gson.LocalTimeSerializer
import com.ralvevex.app7004.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Header that carries appIdStorage.appId on every API request.
 */
private const val APP_ID_HEADER_NAME = "appId"

private const val AUTH_HEADER_NAME = "Authorization"

/**
 * The stored token is appended directly to this prefix, so the trailing space is what separates
 * the scheme word from the token.
 */
private const val AUTH_PREFIX = "bearer "

private const val VERSION_HEADER_NAME = "appVersion"

@Module
class RestModule {
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application) = Cache(application.cacheDir, 10 * 1024 * 1024) // 10 MiB

    @Provides
    @Singleton
    internal fun provideGson() = GsonBuilder()
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
            .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        // Interceptors run in the order they are added. The account interceptor sees each request
        // first, and the header interceptor adds the version after it. The 401 check therefore
        // inspects the response that comes back through both.
        return OkHttpClient.Builder().apply {
            // Account interceptor
            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Requests to any other host, such as simple image URLs, go out untouched and
                    // never carry the token or app id.
                    if (!chain.isGeekApsApiCall()) {
                        return chain.proceed(chain.request())
                    }
                    with(chain.request().newBuilder()) {
                        // Without a stored token the request still goes out, carrying only the app
                        // id header.
                        if (accountManager.isTokenExist()) {
                            Timber.d("from account")
                            addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + accountManager.restoreAccessToken())
                        }
                        addHeader(APP_ID_HEADER_NAME, appIdStorage.appId.toString())
                        val request = build()
                        val response = chain.proceed(request)
                        // The response is still returned to the caller after the event is posted.
                        // Subscribers to UnauthorizedReceivedEvent decide how to react, and the
                        // post happens on the thread executing the call.
                        if (response.code() == 401) {
                            Timber.d("Unauthorized request: ${request.url()}")
                            EventBus.getDefault().post(UnauthorizedReceivedEvent())
                        }
                        return response
                    }
                }
            })
            // Header interceptor
            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    if (!chain.isGeekApsApiCall()) {
                        return chain.proceed(chain.request())
                    }
                    with(chain.request().newBuilder()) {
                        // The version string is written inline here and is sent unchanged with
                        // every API request.
                        addHeader(VERSION_HEADER_NAME, "5.1.2")
                        return chain.proceed(build())
                    }
                }
            })
            // Timeouts
            connectTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            // Attaching the cache here means both Retrofit calls and Picasso image loads use it,
            // since both are built on this client.
            cache(cache)
        }.build()
    }

    /**
     * Decides for each request whether the interceptors act: it is true when the full URL string
     * contains SERVER_API_URL anywhere, for example the base URL followed by a path. Every check
     * is logged at debug level, so each request logs twice, once per interceptor.
     */
    private fun Interceptor.Chain.isGeekApsApiCall(): Boolean {
        val isGeekApsApi = request().url().toString().contains(Configuration.SERVER_API_URL).also {
            Timber.d("isGeekApsApiCall = $it")
        }
        return isGeekApsApi
    }

    /**
     * The base URL is the one isGeekApsApiCall checks, Configuration.SERVER_API_URL.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient) =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .baseUrl(Configuration.SERVER_API_URL)
                    .client(okHttpClient)
                    .build()

    /**
     * Picasso downloads through the same client, so image requests get the timeouts and disk cache
     * set above. The interceptors pass them through unchanged unless their URL falls under the API
     * base.
     */
    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient) = Picasso.Builder(context)
            .downloader(OkHttp3Downloader(okHttpClient))
            .build()

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        return object : ImageDownloader {
            /**
             * Loads into an anonymous Target and wraps the decoded bitmap in a drawable for the
             * callback; the prepare and failure hooks are empty.
             */
            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable?) -> Unit) {
                picasso.load(imageUrl(imageName))
                        .into(object : Target {
                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                            }

                            override fun onBitmapFailed(errorDrawable: Drawable?) {
                            }

                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                callback(BitmapDrawable(bitmap))
                            }
                        })
            }

            /**
             * Loads a file already on disk, so the request is decoded locally rather than fetched
             * through the HTTP client; the placeholder shows until decoding finishes.
             */
            override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) =
                    picasso.load(localImage)
                            .placeholder(placeholderId)
                            .into(target)

            override fun downloadArtyGeekImage(
                    target: ImageView,
                    imageName: String?,
                    @DrawableRes placeholderId: Int?,
                    @DrawableRes errorResId: Int?,
                    onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)?
            ) {
                // A null name is replaced by a single space before imageUrl builds the address, so
                // a request is still issued.
                picasso.load(imageUrl(imageName ?: " "))
                        .apply {
                            // Short-circuit evaluation means placeholder() is called only with a
                            // non-null id; when no id is given, the request is told explicitly to
                            // show no placeholder.
                            if (placeholderId == null || placeholder(placeholderId) == null) {
                                noPlaceholder()
                            }
                            // The error drawable is set only when an id is supplied.
                            errorResId?.let { error(it) }
                        }
                        .run {
                            // Without a listener the plain into() is used; otherwise Picasso's
                            // success and error callbacks are reported to the listener as true and
                            // false.
                            if (onLoadFinishedListener == null) {
                                into(target)
                            } else {
                                into(target, object : Callback {
                                    override fun onSuccess() {
                                        onLoadFinishedListener(true)
                                    }

                                    override fun onError() {
                                        onLoadFinishedListener(false)
                                    }
                                })
                            }
                        }
            }

            /**
             * fit() waits until the ImageView is measured and resizes the image to its bounds
             * before centerCrop fills them; noFade removes the fade-in when the image replaces the
             * placeholder.
             */
            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) =
                    picasso.load(imageUrl(imageName))
                            .placeholder(placeholderId)
                            .fit()
                            .centerCrop()
                            .noFade()
                            .into(target)

            /**
             * Takes a complete URL rather than an image name, so imageUrl is not applied.
             */
            override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                picasso.load(simpleImageUrl)
                        .placeholder(placeholderId)
                        .into(target)
            }

            /**
             * Scales the image to fit within targetWidth by targetHeight while keeping its aspect
             * ratio; for example, a 400x200 image in a 100x100 box becomes 100x50.
             */
            override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) =
                    picasso.load(imageUrl(imageName))
                            .placeholder(placeholderId)
                            .resize(targetWidth, targetHeight)
                            .centerInside().into(target)

            /**
             * fetch() downloads into Picasso's caches without any target, so a later load of the
             * same name can be served from cache.
             */
            override fun prefetchArtyGeekImage(imageName: String?) {
                picasso.load(imageUrl(imageName)).fetch()
            }
        }
    }
}
