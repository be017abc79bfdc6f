/*
 * Supplies a TokenErrorHandler to Dagger's graph from two inputs, a RefreshTokenApi and an
 * AccountManager, each fetched from its own provider when get runs. The module builds the handler,
 * and a null result raises an error through Preconditions.checkNotNull. create wires the factory
 * from the module and both providers, while the static proxy takes both inputs directly.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {  
    // Both providers are queried before the module is called, the API first and then the account
    // manager, because Java evaluates arguments left to right. If either provider throws, the
    // module never runs.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {  
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  /** Proxies {@link TokenErrorHandlerModule#providesTokenErrorHandler$app_release(com.ralvevex.app7004.component.network.api.RefreshTokenApi,com.ralvevex.app7004.component.AccountManager)}. */
  public static TokenErrorHandler proxyProvidesTokenErrorHandler$app_release(TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {  
    // Same null check as get, but with no providers involved.
    return Preconditions.checkNotNull(
        instance.providesTokenErrorHandler$app_release(api, accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
