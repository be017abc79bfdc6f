/*
 * Supplies a ProductCartManager by asking the module's provide method for it and throwing a
 * NullPointerException with the fixed message if that method returns null. The instance path in
 * get() uses the module stored at construction, and the static proxy takes the module as an
 * argument.
 */
package com.ralvevex.app7004.component.module;

import com.ralvevex.app7004.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(
      ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // Calls the module again on every get() and keeps no copy, so whether callers share one
    // manager depends on the module method or on whatever wraps this factory.
    return Preconditions.checkNotNull(
        module.provideProductCartManager$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  /** Proxies {@link ProductCartManagerModule#provideProductCartManager$app_release()}. */
  public static ProductCartManager proxyProvideProductCartManager$app_release(
      ProductCartManagerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProductCartManager$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
