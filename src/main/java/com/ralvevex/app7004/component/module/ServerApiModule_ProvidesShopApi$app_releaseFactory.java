/*
 * Supplies a ShopApi to Dagger's graph. get fetches a Retrofit from its provider, passes it to
 * ServerApiModule and rejects a null result. create builds the factory, and the static proxy makes
 * the same null-checked call with a Retrofit the caller already holds.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApi$app_releaseFactory implements Factory<ShopApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {  
    // Nothing is cached here: every get asks the provider and the module anew, and checkNotNull
    // throws with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.providesShopApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesShopApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesShopApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesShopApi$app_release(retrofit2.Retrofit)}. */
  public static ShopApi proxyProvidesShopApi$app_release(ServerApiModule instance, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        instance.providesShopApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
