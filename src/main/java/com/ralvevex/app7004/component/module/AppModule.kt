/*
 * Carries the Application given at construction and exposes it and its application context as
 * singletons, so this module has to be created with the app instance.
 */
package com.ralvevex.app7004.component.module

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides @Singleton
    internal fun providesApplication(): Application {
        return application
    }

    @Provides @Singleton
    internal fun providesApplicationContext(): Context {
        return application.applicationContext
    }
}
