package com.ralvevex.app7004.component.network

import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.api.RefreshTokenApi
import com.ralvevex.app7004.model.eventbus.UnauthorizedReceivedEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import retrofit2.Invocation
import timber.log.Timber

/**
 * The repositories' answer to an expired session. On a 401 with a stored token it renews the
 * tokens through RefreshTokenApi and runs the call once more. Without a token the 401 stays the
 * caller's error (the HTTP client has already posted UnauthorizedReceivedEvent). When the server
 * refuses the refresh token, the account is removed and UnauthorizedReceivedEvent is posted, so
 * the menu sends the user to the login screen.
 */
class TokenErrorHandler(private val refreshTokenApi: RefreshTokenApi, private val accountManager: AccountManager) {

    /**
     * Calls that fail together refresh one after the other, each with the refresh token stored by
     * the one before.
     */
    private val refreshLock = Mutex()

    suspend fun <T> await(apiMethod: Deferred<T>): T {
        try {
            return apiMethod.await()
        } catch (e: HttpException) {
            if (e.code() != 401 || !refreshTokens()) {
                throw e
            }
            return retry<T>(e).await()
        }
    }

    private suspend fun refreshTokens(): Boolean = refreshLock.withLock {
        if (!accountManager.isTokenExist()) {
            return false
        }
        val tokens = try {
            refreshTokenApi.refreshToken(RefreshTokenBody(accountManager.restoreRefreshToken())).await()
        } catch (e: HttpException) {
            Timber.d("Refresh token refused: ${e.code()}")
            accountManager.removeAccount()
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
            return false
        }
        accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
        return true
    }

    /**
     * Retrofit tags each request with the service method and arguments that made it; the same
     * Retrofit handler that serves RefreshTokenApi makes the call again, now with the new token.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> retry(error: HttpException): Deferred<T> {
        val invocation = error.response()!!.raw().request().tag(Invocation::class.java)!!
        return Proxy.getInvocationHandler(refreshTokenApi)
                .invoke(refreshTokenApi, invocation.method(), invocation.arguments().toTypedArray()) as Deferred<T>
    }
}
