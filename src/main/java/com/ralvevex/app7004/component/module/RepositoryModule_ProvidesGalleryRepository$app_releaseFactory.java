/*
 * Produces a GalleryRepository from three inputs: a GalleryApi, a TokenErrorHandler and
 * SharedPreferences. get() fetches each from its provider and passes them in that order to the
 * module's provides method. The static proxy accepts the same three values directly. Both paths
 * throw NullPointerException when the module returns null. Unlike the other repository factories
 * in this package, this one needs a third dependency, so any caller of create() or the proxy must
 * supply SharedPreferences as well.
 */
package com.ralvevex.app7004.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7004.component.network.TokenErrorHandler;
import com.ralvevex.app7004.component.network.api.GalleryApi;
import com.ralvevex.app7004.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Stores all four references without resolving any of them, so a null provider fails only once
    // get() reaches it.
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    // The SharedPreferences provider is the only extra dependency compared with the two-argument
    // repository factories, and it is kept in the same lazy way.
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Providers are queried left to right, API, then handler, then SharedPreferences, so a failure
    // in an earlier provider stops the later ones from being called. No result is cached.
    return Preconditions.checkNotNull(
        module.providesGalleryRepository$app_release(apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link RepositoryModule#providesGalleryRepository$app_release(GalleryApi,TokenErrorHandler,SharedPreferences)}. */
  public static GalleryRepository proxyProvidesGalleryRepository$app_release(
      RepositoryModule instance, GalleryApi api, TokenErrorHandler tokenErrorHandler, SharedPreferences sharedPref) {
    // Takes the three dependencies ready-made, in the same order the module expects, and still
    // rejects a null result.
    return Preconditions.checkNotNull(
        instance.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPref),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
