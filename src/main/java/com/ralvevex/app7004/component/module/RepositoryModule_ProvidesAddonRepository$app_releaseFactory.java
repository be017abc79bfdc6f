/*
 * Builds an AddonRepository by taking an AddonApi and a TokenErrorHandler from their providers and
 * passing both to the module's provides method. get() resolves the dependencies at each call,
 * while the static proxy accepts values the caller has already resolved. Both paths throw
 * NullPointerException if the module returns null.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.AddonApi;
import com.ralvevex.app7004.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Stores the module and providers without calling them, so a null module or provider shows up
    // only when get() first runs.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    // Java evaluates arguments left to right, so the API provider is asked before the token
    // handler provider. Nothing is cached here, so each call may yield a new repository.
    return Preconditions.checkNotNull(
        module.providesAddonRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesAddonRepository$app_release(AddonApi,TokenErrorHandler)}. */
  public static AddonRepository proxyProvidesAddonRepository$app_release(
      RepositoryModule instance, AddonApi api, TokenErrorHandler tokenErrorHandler) {
    // Bypasses both providers for a caller that already holds the API and handler, and applies the
    // same null check to the result.
    return Preconditions.checkNotNull(
        instance.providesAddonRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
