/*
 * Obtains a FeedbackRepository from the module, giving it a FeedbackApi and a TokenErrorHandler.
 * get() draws both from providers captured at construction, and the static proxy receives them as
 * parameters. A null from the module causes a NullPointerException with the fixed message on
 * either path, so callers never receive null.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.FeedbackApi;
import com.ralvevex.app7004.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Construction only stores references and performs no lookups. A null provider passed here
    // fails at the first get() instead.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Arguments are evaluated in order, FeedbackApi then handler. No value is retained, so every
    // get() runs the module method again.
    return Preconditions.checkNotNull(
        module.providesFeedbackRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedbackRepository$app_release(FeedbackApi,TokenErrorHandler)}. */
  public static FeedbackRepository proxyProvidesFeedbackRepository$app_release(
      RepositoryModule instance, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    // Serves callers that already have the API and handler; it applies the same non-null
    // requirement to the module's result.
    return Preconditions.checkNotNull(
        instance.providesFeedbackRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
