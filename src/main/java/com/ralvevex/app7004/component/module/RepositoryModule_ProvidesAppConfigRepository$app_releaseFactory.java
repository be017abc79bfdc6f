/*
 * Produces an AppConfigRepository from an AppConfigApi and a TokenErrorHandler, each fetched from
 * its own provider, by calling the module's provides method. The factory keeps only references to
 * the module and providers. The lookup happens in get() or, with ready-made arguments, in the
 * static proxy, and a null result from the module ends in a NullPointerException either way.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.AppConfigApi;
import com.ralvevex.app7004.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Nothing is resolved at construction, so failures inside either provider surface from get()
    // rather than from here or from create().
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // The AppConfigApi is fetched first and the handler second, because arguments are evaluated
    // left to right. This class keeps no result, so repeated calls reach the module each time.
    return Preconditions.checkNotNull(
        module.providesAppConfigRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesAppConfigRepository$app_release(AppConfigApi,TokenErrorHandler)}. */
  public static AppConfigRepository proxyProvidesAppConfigRepository$app_release(
      RepositoryModule instance, AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
    // Takes the dependencies directly instead of through providers. A null from the module still
    // raises NullPointerException with the same message.
    return Preconditions.checkNotNull(
        instance.providesAppConfigRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
