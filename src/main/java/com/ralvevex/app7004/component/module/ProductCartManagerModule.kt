/*
 * Provides one shared ProductCartManager for the component, created with no dependencies.
 */
package com.ralvevex.app7004.component.module

import com.ralvevex.app7004.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides
    @Singleton
    internal fun provideProductCartManager() = ProductCartManager()
}
