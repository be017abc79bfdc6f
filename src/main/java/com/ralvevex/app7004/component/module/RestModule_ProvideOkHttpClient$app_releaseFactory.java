/*
 * Produces an OkHttpClient from three dependencies: an AccountManager, an AppIdStorage and an
 * okhttp3 Cache. RestModule.provideOkHttpClient$app_release combines them into the client. get()
 * pulls each dependency from its own provider at call time. The static proxy accepts all three
 * ready-made. Either path fails with a NullPointerException if the module returns null.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.AppIdStorage;
import com.ralvevex.app7004.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  /**
   * All three dependencies are held as providers, so none of them is resolved when this factory is
   * constructed.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(RestModule module, Provider<AccountManager> accountManagerProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {  
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Java evaluates arguments left to right, so the account manager is resolved first, then the
    // app id storage, then the cache; a failure in an earlier provider stops the later ones from
    // being asked.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(
            accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; it stores the four arguments without checking them.
   */
  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(RestModule module, Provider<AccountManager> accountManagerProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {  
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * Arguments are forwarded in the module method's order (manager, storage, cache), and the result
   * gets the same null check as get().
   */
  public static OkHttpClient proxyProvideOkHttpClient$app_release(RestModule module, AccountManager manager, AppIdStorage storage, Cache cache) {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(manager, storage, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
