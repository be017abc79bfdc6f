/*
 * Produces FileApi by passing Retrofit to ServerApiModule.providesFileApi$app_release. get() draws
 * the Retrofit from a provider when invoked. The static proxy takes it as a parameter. A null
 * result from the module becomes a NullPointerException on both paths.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  /**
   * Looked up lazily, once per get() call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {  
    // Nothing is cached; repeated calls run the module method again and recheck for null.
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory without checking either argument.
   */
  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {  
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FileApi proxyProvidesFileApi$app_release(ServerApiModule module, Retrofit retrofit) {  
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
