/*
 * Delivers FeedbackApi from ServerApiModule.providesFeedbackApi$app_release, given a Retrofit
 * instance. get() resolves that Retrofit through its provider on each call. The static proxy
 * receives one directly. Both forms throw a NullPointerException instead of returning null.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  /**
   * Source of the Retrofit passed to the module when get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {  
    // Provider first, then module, then the null check; a null FeedbackApi raises an exception
    // with this message.
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Same behaviour as get(), but for an already resolved Retrofit.
   */
  public static FeedbackApi proxyProvidesFeedbackApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesFeedbackApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
