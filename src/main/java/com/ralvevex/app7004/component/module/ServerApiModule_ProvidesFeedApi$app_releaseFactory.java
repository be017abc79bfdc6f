/*
 * Supplies FeedApi by feeding a Retrofit instance into
 * ServerApiModule.providesFeedApi$app_release. get() resolves the Retrofit through a provider only
 * when asked. The static proxy uses one the caller passes. A null from the module is turned into a
 * NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  /**
   * Deferred dependency; nothing is resolved during construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {  
    // Each invocation goes back to the module, since the result is not stored here.
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor shortcut; arguments are stored unchecked.
   */
  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FeedApi proxyProvidesFeedApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
