/*
 * Builds one TokenErrorHandler from the refresh-token service and the account manager, so every
 * injection site shares a single handler instance.
 */
package com.ralvevex.app7004.component.module

import com.ralvevex.app7004.component.AccountManager
import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler =
            TokenErrorHandler(api, accountManager)
}
