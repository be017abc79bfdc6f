/*
 * Supplies a Context to Dagger by calling the module's providesApplicationContext$app_release,
 * either through get on a factory instance or through the static proxy with a module the caller
 * passes.
 */
package com.ralvevex.app7004.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // The module is asked again on every get because there are no inputs to fetch. A null result
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  public static Context proxyProvidesApplicationContext$app_release(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
