/*
 * Makes GalleryApi available by calling ServerApiModule.providesGalleryApi$app_release with a
 * Retrofit instance. get() resolves that instance through its provider only at call time. The
 * static proxy uses one the caller supplies. A null result from the module is refused on both
 * paths with a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;

  /**
   * The only dependency; constructing the factory leaves it unresolved.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalleryApi get() {  
    // The module is asked again on each call, and a null return throws with this message.
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Provider-free variant that keeps the same null check.
   */
  public static GalleryApi proxyProvidesGalleryApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
