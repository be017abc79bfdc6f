/*
 * Supplies AppConfigApi by giving ServerApiModule.providesAppConfigApi$app_release a Retrofit
 * instance. In get(), the Retrofit comes from a provider. In the static proxy, the caller supplies
 * it. A null from the module is rejected on both paths with a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApi$app_releaseFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  /**
   * Resolved lazily; constructing this factory does not touch Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppConfigApi get() {  
    // Every call reaches the module anew; the message below becomes the exception text if it
    // returns null.
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAppConfigApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAppConfigApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same null rule as get(), without the provider.
   */
  public static AppConfigApi proxyProvidesAppConfigApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesAppConfigApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
