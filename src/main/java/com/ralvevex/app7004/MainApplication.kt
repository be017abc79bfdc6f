package com.ralvevex.app7004

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ralvevex.app7004.component.DaggerInjector
import com.ralvevex.app7004.component.Injector
import com.ralvevex.app7004.component.module.AppModule
import io.realm.Realm
import timber.log.Timber

/**
 * The manifest's application: builds the Dagger graph that activities and services inject from,
 * sets Realm's default configuration for the db repositories and plants Timber when logs are on.
 */
class MainApplication : Application() {

    var injector: Injector? = null
        private set

    /**
     * The resumed activity: BaseActivity sets it in onResume and clears it when it pauses or is
     * destroyed.
     */
    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        if (Configuration.SHOW_LOGS) {
            Timber.plant(Timber.DebugTree())
        }
        // The screens hand data back in the order the old fragment state manager runs them: a
        // screen's view is destroyed before the one below it is created again (the comments screen
        // saves its count in onDestroyView, the feed reads it when its view comes back).
        FragmentManager.enableNewStateManager(false)
        Realm.init(this)
        injector = DaggerInjector.builder().appModule(AppModule(this)).build()
    }
}
