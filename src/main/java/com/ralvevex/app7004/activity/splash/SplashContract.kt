package com.ralvevex.app7004.activity.splash

import android.app.Activity
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.settings.menu.MenuConfig

interface SplashContract {

    abstract class Presenter : BasePresenter() {

        /**
         * Called only when an app id arrives as an intent extra.
         */
        abstract fun storeAppId(appId: Int)

        /**
         * Called from onCreate and again on every pull-to-refresh with the same id.
         */
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)

        /**
         * Method will be called when user make some decision about location request
         *
         * @param requestCode code that is a request code sent when user ask location permission;
         * @param grantResults either PERMISSION_GRANTED or PERMISSION_DENIED;
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }

    /**
     * The view is also the refresh listener, so the activity passes itself to the
     * SwipeRefreshLayout.
     */
    interface View : BaseContract,
                     SwipeRefreshLayout.OnRefreshListener {

        fun cancelRefreshing()

        fun closeView()

        fun showProgress(progressColor: Int)

        fun showToastMessage(message: String)

        fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?)

        fun updateColors(menuConfig: MenuConfig)

        fun startUserLocationService()

        fun startMenuActivity()

        fun startPrivateLoginActivity()
    }
}
