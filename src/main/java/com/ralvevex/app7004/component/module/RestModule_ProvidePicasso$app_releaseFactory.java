/*
 * Creates a Picasso instance from a Context and an OkHttpClient through
 * RestModule.providePicasso$app_release. Both dependencies come from providers when get() runs.
 * Callers holding real instances can use the static proxy instead. A null Picasso from the module
 * is never returned; it raises a NullPointerException.
 */
package com.ralvevex.app7004.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the HTTP client handed to the module alongside the context.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(RestModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {  
    // The context provider is asked before the client provider, following argument order; no
    // Picasso is cached here, so every call invokes the module.
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(RestModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {  
    return new RestModule_ProvidePicasso$app_releaseFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Bypasses both providers but applies the identical null check.
   */
  public static Picasso proxyProvidePicasso$app_release(RestModule module, Context context, OkHttpClient client) {  
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
