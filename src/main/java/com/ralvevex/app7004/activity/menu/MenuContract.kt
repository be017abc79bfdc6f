/*
 * Pairs the menu screen's view, which is a MenuController, with an abstract presenter for app
 * locale, cart persistence and device token unregistration.
 */
package com.ralvevex.app7004.activity.menu

import android.content.Context
import com.ralvevex.app7004.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract val canChangeAppLocale: Boolean

        abstract fun setAppLocale(baseContext: Context)
        abstract fun storeCart()
        abstract fun restoreCart()

        abstract fun requestUnregisterDeviceToken(context: Context)
    }
}
