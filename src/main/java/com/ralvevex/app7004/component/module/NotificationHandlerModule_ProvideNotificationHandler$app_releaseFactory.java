/*
 * Supplies a NotificationHandler to Dagger by reading six dependencies from their providers and
 * passing them to the module's provideNotificationHandler$app_release. The dependencies are a
 * Context, an AccountManager, a MenuConfigStorage, an AppConfigStorage, a Gson and an
 * UnreadMessagesConfig. get repeats this on each call with the providers fixed at construction,
 * and create is a static way to build the factory. The static proxy calls the same module method
 * with six values already in hand. Both paths reject a null result.
 */
package com.ralvevex.app7004.component.module;

import android.content.Context;

import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.AppConfigStorage;
import com.ralvevex.app7004.component.MenuConfigStorage;
import com.ralvevex.app7004.component.notification.NotificationHandler;
import com.ralvevex.app7004.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  /**
   * The six provider fields are filled by the constructor in the same order as the module method's
   * parameters, and get reads them in that order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // Each of the six providers is read once per call, left to right, before the module method
    // runs. Any objects those providers build are therefore created before the handler. A null
    // return from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNotificationHandler$app_release(
            contextProvider.get(),
            accountManagerProvider.get(),
            menuConfigStorageProvider.get(),
            appConfigStorageProvider.get(),
            gsonProvider.get(),
            unreadMessagesConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor's parameter order, so callers must pass the providers in the order
   * context, account manager, menu config storage, app config storage, Gson, unread messages
   * config.
   */
  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  /**
   * Takes the module and all six inputs directly instead of through providers, then applies the
   * same null check as get.
   */
  public static NotificationHandler proxyProvideNotificationHandler$app_release(
      NotificationHandlerModule instance, Context context, AccountManager accountManager,
      MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    return Preconditions.checkNotNull(
        instance.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
