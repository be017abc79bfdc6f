package com.ralvevex.app7004

import android.app.Application
import backend.BackendServer
import com.google.gson.JsonObject
import com.ralvevex.app7004.component.module.AccountManagerModule
import com.ralvevex.app7004.component.module.AppIdStorageModule
import com.ralvevex.app7004.component.module.RepositoryModule
import com.ralvevex.app7004.component.module.RestModule
import com.ralvevex.app7004.component.module.ServerApiModule
import com.ralvevex.app7004.component.module.SharedPreferencesModule
import com.ralvevex.app7004.component.module.TokenErrorHandlerModule
import com.ralvevex.app7004.component.module.UnreadChatNotificationModule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The backend stand-in, started once on the free port that the build reserves; the build points
 * the app's server setting (app.server.url) at it before the application first reads Configuration.
 */
object TestBackend {
    val server: BackendServer = BackendServer.start(Integer.getInteger("backend.port"))

    /** A copy of the stand-in's state as it is now: its request threads change the state while a test reads it. */
    fun data(): JsonObject = synchronized(server) { server.data().deepCopy() }

    /** Changes the stand-in's state under its lock, as its request handlers do. */
    fun <T> change(edit: (JsonObject) -> T): T = synchronized(server) { edit(server.data()) }
}

/** The network graph as DaggerInjector builds it, from the app's own modules. */
class NetworkGraph(app: Application) {
    init { TestBackend.server }
    val preferences = SharedPreferencesModule().provideSharedPreferences(app)
    private val rest = RestModule()
    val gson = rest.provideGson()
    val accountManager = AccountManagerModule().provideAccountManager(
            preferences, UnreadChatNotificationModule().provideUnreadMessagesConfig(preferences), gson)
    val appIdStorage = AppIdStorageModule().provideAppIdStorage(preferences)
    val client = rest.provideOkHttpClient(accountManager, appIdStorage, rest.provideOkHttpCache(app))
    private val retrofit = rest.provideRetrofit(gson, client)
    private val apis = ServerApiModule()
    private val tokenErrorHandler = TokenErrorHandlerModule()
            .providesTokenErrorHandler(apis.providesRefreshTokenApi(retrofit), accountManager)
    private val repositories = RepositoryModule()
    val appConfig = repositories.providesAppConfigRepository(apis.providesAppConfigApi(retrofit), tokenErrorHandler)
    val account = repositories.providesMyAccountRepository(apis.providesMyAccountApi(retrofit), tokenErrorHandler)
    val shop = repositories.providesShopRepository(apis.providesShopApi(retrofit), tokenErrorHandler)
    val feed = repositories.providesFeedRepository(apis.providesFeedApi(retrofit), tokenErrorHandler)
    val gallery = repositories.providesGalleryRepository(apis.providesGalleryApi(retrofit), tokenErrorHandler, preferences)
    val events = repositories.providesEventRepository(apis.providesEventApi(retrofit), tokenErrorHandler)
    val booking = repositories.providesBookingRepository(apis.providesBookingApi(retrofit), tokenErrorHandler)
    val chat = repositories.providesChatRepository(apis.providesChatApi(retrofit), tokenErrorHandler)
    val addon = repositories.providesAddonRepository(apis.providesAddonApi(retrofit), tokenErrorHandler)
    val feedback = repositories.providesFeedbackRepository(apis.providesFeedbackApi(retrofit), tokenErrorHandler)
    val files = repositories.providesFileRepository(apis.providesFileApi(retrofit), tokenErrorHandler)

    /** Signs a seeded user in through the repository and keeps the tokens, as the login screen does. */
    fun signIn(email: String = "anna@example.com", password: String = "anna1234") {
        val tokens = call<com.ralvevex.app7004.model.network.AccessTokenResponseModel> { c, ok, err ->
            account.login(Configuration.APP_ID, email, password, c, ok, err)
        }
        accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
    }
}

/** The answer of a repository call: its result, or the error message it reported. */
class Answer<T>(val value: T?, val error: String?)

/** Runs a repository call with its callbacks on the network thread and waits for the answer. */
fun <T> answer(request: (CoroutineContext, (T) -> Unit, (Int, String?) -> Unit) -> Unit): Answer<T> {
    val done = CountDownLatch(1)
    var result: Answer<T>? = null
    request(Dispatchers.Unconfined, { result = Answer(it, null); done.countDown() },
            { _, message -> result = Answer(null, message ?: ""); done.countDown() })
    check(done.await(20, TimeUnit.SECONDS)) { "no answer" }
    return result!!
}

fun <T> call(request: (CoroutineContext, (T) -> Unit, (Int, String?) -> Unit) -> Unit): T =
        answer(request).let { it.value ?: throw AssertionError("request failed: ${it.error}") }
