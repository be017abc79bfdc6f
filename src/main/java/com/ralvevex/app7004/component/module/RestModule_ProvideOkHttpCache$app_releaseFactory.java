/*
 * Builds an okhttp3 Cache by handing the Application from its provider to
 * RestModule.provideOkHttpCache$app_release. A null result from the module becomes a
 * NullPointerException rather than being passed on.
 */
package com.ralvevex.app7004.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {  
    // Nothing here stores the returned Cache, so each call reaches the module again with a freshly
    // requested Application.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module, Provider<Application> applicationProvider) {  
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /**
   * For callers that already hold the Application; it skips the provider and keeps the null check.
   */
  public static Cache proxyProvideOkHttpCache$app_release(RestModule module, Application application) {  
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
