/*
 * Yields a ChatRepository by feeding a ChatApi and a TokenErrorHandler, obtained from providers,
 * into the module's provides method. The providers are stored at construction and consulted only
 * inside get(). The static proxy takes resolved arguments instead, and both routes reject a null
 * result with a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.ChatApi;
import com.ralvevex.app7004.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Only references are saved, so any null module or provider first causes an exception when
    // get() calls through it.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ChatRepository get() {
    // Left-to-right argument evaluation asks the ChatApi provider first. Because nothing is
    // stored, two calls to get() may return different repository objects.
    return Preconditions.checkNotNull(
        module.providesChatRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesChatRepository$app_release(ChatApi,TokenErrorHandler)}. */
  public static ChatRepository proxyProvidesChatRepository$app_release(
      RepositoryModule instance, ChatApi api, TokenErrorHandler tokenErrorHandler) {
    // Static route for a caller that already holds the API and handler; it skips the providers but
    // keeps the null check.
    return Preconditions.checkNotNull(
        instance.providesChatRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
