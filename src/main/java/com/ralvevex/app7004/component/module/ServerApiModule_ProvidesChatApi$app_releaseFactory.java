/*
 * Provides ChatApi by passing Retrofit into ServerApiModule.providesChatApi$app_release. get()
 * pulls Retrofit from its provider each time it runs. The static proxy accepts a resolved Retrofit
 * instead. A null return from the module throws a NullPointerException on either path.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  /**
   * Kept as a provider so Retrofit is not resolved until a ChatApi is requested.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {  
    // No caching occurs here; repeated calls invoke the module again.
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Thin wrapper around the constructor that adds no validation.
   */
  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  public static ChatApi proxyProvidesChatApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesChatApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
