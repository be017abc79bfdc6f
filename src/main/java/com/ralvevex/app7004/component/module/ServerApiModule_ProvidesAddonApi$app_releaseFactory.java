/*
 * Hands out the AddonApi interface by passing a Retrofit instance from its provider to
 * ServerApiModule.providesAddonApi$app_release. get() resolves Retrofit at call time. The static
 * proxy takes a Retrofit directly. Both turn a null return into a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  /**
   * The single dependency, read once per get() call rather than at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {  
    // No result is kept here, so each call asks the module again for an AddonApi.
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; it performs no checks on its arguments.
   */
  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  public static AddonApi proxyProvidesAddonApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
