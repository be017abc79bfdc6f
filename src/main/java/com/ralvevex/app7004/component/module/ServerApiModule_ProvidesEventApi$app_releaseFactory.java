/*
 * Returns EventApi built by ServerApiModule.providesEventApi$app_release from a Retrofit instance.
 * get() obtains the Retrofit from its provider at call time. The static proxy takes it as an
 * argument. Both paths reject null from the module with a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  /**
   * The module's sole input, fetched afresh on each get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventApi get() {  
    // If the module yields null, checkNotNull throws with this message rather than returning it.
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Skips the provider; the null check still applies.
   */
  public static EventApi proxyProvidesEventApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
