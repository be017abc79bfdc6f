/*
 * Gives out a ShopRepository assembled by the module from a ShopApi and a TokenErrorHandler. get()
 * takes both from providers captured in the constructor, and the static proxy takes them as
 * arguments. Either route converts a null return from the module into a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.ShopApi;
import com.ralvevex.app7004.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Only references are stored, so provider lookups, and any errors they raise, happen later in
    // get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ShopRepository get() {
    // The ShopApi provider is asked first and the handler provider second. This class keeps no
    // instance, so the module is called on each request.
    return Preconditions.checkNotNull(
        module.providesShopRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesShopRepository$app_release(ShopApi,TokenErrorHandler)}. */
  public static ShopRepository proxyProvidesShopRepository$app_release(
      RepositoryModule instance, ShopApi api, TokenErrorHandler tokenErrorHandler) {
    // Bypasses the providers when the caller already has the dependencies, and enforces the same
    // null rule.
    return Preconditions.checkNotNull(
        instance.providesShopRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
