/*
 * Supplies an UnreadMessagesConfig to Dagger's graph by passing the SharedPreferences from its
 * provider to UnreadChatNotificationModule and throwing if the module returns null. create pairs
 * the module with that provider, and the static proxy runs the same checked call with
 * SharedPreferences the caller supplies.
 */
package com.ralvevex.app7004.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7004.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {  
    // A SharedPreferences value is requested from the provider on each get, and the config is
    // whatever the module returns for it. The message states the rule that a non-@Nullable
    // @Provides method may not return null.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  /** Proxies {@link UnreadChatNotificationModule#provideUnreadMessagesConfig$app_release(android.content.SharedPreferences)}. */
  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig$app_release(UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {  
    return Preconditions.checkNotNull(
        instance.provideUnreadMessagesConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
