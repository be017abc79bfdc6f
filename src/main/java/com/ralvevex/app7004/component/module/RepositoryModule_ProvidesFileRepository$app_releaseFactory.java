/*
 * Constructs a FileRepository by passing a FileApi and a TokenErrorHandler to the module's
 * provides method. Through get(), both values come from providers stored in fields; through the
 * static proxy, the caller supplies them. A null return from the module is turned into a
 * NullPointerException in both cases.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.FileApi;
import com.ralvevex.app7004.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Keeps references only, so nothing is resolved and no error can surface until get() is
    // called.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FileRepository get() {
    // The FileApi provider is consulted before the handler provider. This class caches nothing, so
    // repeated calls reach the module each time.
    return Preconditions.checkNotNull(
        module.providesFileRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFileRepository$app_release(FileApi,TokenErrorHandler)}. */
  public static FileRepository proxyProvidesFileRepository$app_release(
      RepositoryModule instance, FileApi api, TokenErrorHandler tokenErrorHandler) {
    // Skips the providers for callers holding resolved dependencies, and performs the same null
    // check on the result.
    return Preconditions.checkNotNull(
        instance.providesFileRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
