/*
 * Supplies an ImageDownloader by passing a Picasso instance to
 * RestModule.provideImageDownloader$app_release. The instance method get() resolves Picasso
 * through its provider only when called. The static proxy takes a Picasso the caller already
 * holds. Both paths reject a null result from the module.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  /**
   * Holding a provider rather than a Picasso defers resolving the dependency until get() runs.
   */
  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module, Provider<Picasso> picassoProvider) {  
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageDownloader get() {  
    // If the module returns null, checkNotNull throws a NullPointerException carrying the message
    // below instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module, Provider<Picasso> picassoProvider) {  
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /**
   * Same contract as get(), minus the provider lookup.
   */
  public static ImageDownloader proxyProvideImageDownloader$app_release(RestModule module, Picasso picasso) {  
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picasso), "Cannot return null from a non-@Nullable @Provides method");
  }
}
