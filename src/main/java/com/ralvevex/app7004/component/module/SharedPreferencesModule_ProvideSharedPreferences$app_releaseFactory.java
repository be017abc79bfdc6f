/*
 * Supplies SharedPreferences to Dagger's graph by passing the Application from its provider to
 * SharedPreferencesModule and throwing if the module returns null. create builds the factory from
 * the module and provider, and the static proxy makes the same checked call for a caller that
 * already has the Application.
 */
package com.ralvevex.app7004.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(SharedPreferencesModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {  
    // The Application is fetched from applicationProvider on every get. Whether the same
    // SharedPreferences object comes back each time therefore rests on the module and the
    // provider, not on this factory.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences$app_release(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(SharedPreferencesModule module, Provider<Application> applicationProvider) {  
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(module, applicationProvider);
  }

  /** Proxies {@link SharedPreferencesModule#provideSharedPreferences$app_release(android.app.Application)}. */
  public static SharedPreferences proxyProvideSharedPreferences$app_release(SharedPreferencesModule instance, Application application) {  
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
