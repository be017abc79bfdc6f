/*
 * Supplies a CurrenciesManager to Dagger by reading a SharedPreferences from its provider and
 * passing it to the module's provideCurrenciesManager$app_release. get repeats this on each call.
 * The static proxy takes the SharedPreferences directly, and both paths reject null.
 */
package com.ralvevex.app7004.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7004.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    // The provider is read on every call. If the module returns null, checkNotNull throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCurrenciesManager$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /**
   * Takes the module and SharedPreferences directly, applying the same null check as get.
   */
  public static CurrenciesManager proxyProvideCurrenciesManager$app_release(
      CurrenciesModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideCurrenciesManager$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
