/*
 * Supplies Retrofit to the dependency graph by calling RestModule.provideRetrofit$app_release with
 * a Gson and an OkHttpClient from the two providers. Both get and the static proxy method reject a
 * null result with a NullPointerException carrying the message given. create only wraps the
 * constructor.
 */
package com.ralvevex.app7004.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from Gson and the OkHttpClient through RestModule. Every get() asks both
 * providers and the module again.
 */
public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(RestModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_release(gsonProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideRetrofit$app_releaseFactory create(RestModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvideRetrofit$app_releaseFactory(module, gsonProvider, okHttpClientProvider);
  }

  /**
   * Takes a ready Gson and client instead of providers, for callers that already hold them. It
   * applies the same null check as get.
   */
  public static Retrofit proxyProvideRetrofit$app_release(RestModule module, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        module.provideRetrofit$app_release(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
