/*
 * Supplies the Application to Dagger by calling the module's providesApplication$app_release,
 * either through get on a factory instance or through the static proxy with a module the caller
 * passes.
 */
package com.ralvevex.app7004.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    // The method takes no inputs, so the module is called on every get. A null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  public static Application proxyProvidesApplication$app_release(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
