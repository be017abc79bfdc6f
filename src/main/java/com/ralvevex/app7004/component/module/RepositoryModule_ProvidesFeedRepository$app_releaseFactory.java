/*
 * Delivers a FeedRepository by asking two providers for a FeedApi and a TokenErrorHandler and
 * passing them to the module's provides method. The module and providers are fixed at construction
 * and read on each get(). The static proxy performs the same call with arguments the caller gives,
 * and both throw NullPointerException if the module returns null.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.FeedApi;
import com.ralvevex.app7004.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // No provider is called here, so a broken or null provider is noticed only during get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedRepository get() {
    // The FeedApi provider runs first and the handler provider second. Since this class holds no
    // result, each get() reaches the module and may produce a new repository.
    return Preconditions.checkNotNull(
        module.providesFeedRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedRepository$app_release(FeedApi,TokenErrorHandler)}. */
  public static FeedRepository proxyProvidesFeedRepository$app_release(
      RepositoryModule instance, FeedApi api, TokenErrorHandler tokenErrorHandler) {
    // Takes already-resolved dependencies instead of providers. The module's result still must not
    // be null.
    return Preconditions.checkNotNull(
        instance.providesFeedRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
