/*
 * Provides RefreshTokenApi by passing a Retrofit instance to
 * ServerApiModule.providesRefreshTokenApi$app_release. get() obtains that Retrofit from its
 * provider at call time. The static proxy receives one as an argument. On both paths a null result
 * from the module raises a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;

  /**
   * Retrofit source, consulted only inside get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenApi get() {  
    // The result is not cached here, so every call reaches the module; a null return throws with
    // the message below.
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; it validates neither argument.
   */
  public static ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same null check as get(), for callers that already hold a Retrofit.
   */
  public static RefreshTokenApi proxyProvidesRefreshTokenApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
