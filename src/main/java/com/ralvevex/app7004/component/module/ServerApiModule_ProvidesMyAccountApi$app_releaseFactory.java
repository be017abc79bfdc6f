/*
 * Supplies MyAccountApi by giving ServerApiModule.providesMyAccountApi$app_release a Retrofit
 * instance. get() fetches that Retrofit from a provider whenever it is called. The static proxy
 * accepts one already in hand. A null from the module triggers a NullPointerException instead of
 * being returned.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  /**
   * Resolved on demand, not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAccountApi get() {  
    // Retrofit is fetched, the module builds the API, and checkNotNull throws with this message if
    // the result is null; no instance is kept between calls.
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same null rule, taking the Retrofit directly.
   */
  public static MyAccountApi proxyProvidesMyAccountApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesMyAccountApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
