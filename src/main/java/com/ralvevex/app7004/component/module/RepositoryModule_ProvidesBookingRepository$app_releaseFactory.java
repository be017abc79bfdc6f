/*
 * Creates a BookingRepository by combining a BookingApi and a TokenErrorHandler. get() pulls both
 * from providers held in fields and forwards them to the module, and the static proxy does the
 * same with arguments supplied by the caller. Either way, a null return from the module method
 * becomes a NullPointerException carrying the fixed message.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.BookingApi;
import com.ralvevex.app7004.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Keeps references only. The providers stay unqueried until get(), so passing null here fails
    // later, at the first lookup.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // The provider for BookingApi is queried before the provider for TokenErrorHandler, and
    // neither value is kept. Each get() hands the module a fresh pair, which may or may not be new
    // objects.
    return Preconditions.checkNotNull(
        module.providesBookingRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesBookingRepository$app_release(BookingApi,TokenErrorHandler)}. */
  public static BookingRepository proxyProvidesBookingRepository$app_release(
      RepositoryModule instance, BookingApi api, TokenErrorHandler tokenErrorHandler) {
    // Used when both dependencies are already in hand; it reaches the same module method and
    // enforces the same non-null rule.
    return Preconditions.checkNotNull(
        instance.providesBookingRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
