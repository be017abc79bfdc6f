/*
 * Returns an EventRepository built by the module from an EventApi and a TokenErrorHandler. In
 * get() those two come from providers held since construction, and in the static proxy they come
 * straight from the caller. A null result from the module throws NullPointerException on both
 * routes.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.EventApi;
import com.ralvevex.app7004.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Saving the providers rather than their values defers every lookup to get(), so nothing is
    // created when the factory is built.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public EventRepository get() {
    // The EventApi is requested before the handler, following Java's left-to-right evaluation. The
    // factory caches nothing and calls the module on each request.
    return Preconditions.checkNotNull(
        module.providesEventRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesEventRepository$app_release(EventApi,TokenErrorHandler)}. */
  public static EventRepository proxyProvidesEventRepository$app_release(
      RepositoryModule instance, EventApi api, TokenErrorHandler tokenErrorHandler) {
    // Lets a caller holding both dependencies invoke the module directly, under the same rule that
    // a null return throws NullPointerException.
    return Preconditions.checkNotNull(
        instance.providesEventRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
