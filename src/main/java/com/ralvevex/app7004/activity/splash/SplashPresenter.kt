/*
 * Runs the splash screen's startup sequence. It asks for storage and location permissions, loads
 * the menu config and app config together, and validates and stores both. It then downloads any
 * missing brand images and finally routes to login or the menu. Control passes from
 * attemptRequestAppConfig through requestAppConfig, handleAppConfigResponse and
 * onAppConfigReceived into attemptImageDownloading. That method loops through downloadImage and
 * requestImageDownloading until no image is missing, then calls startNextActivity. The two
 * coroutine jobs are kept so onDestroy can cancel them, and permissionHelper must be created by
 * attemptRequestAppConfig before onRequestPermissionsResult has anything to forward to.
 */
package com.ralvevex.app7004.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app7004.model.settings.appbrand.localImagePath
import com.ralvevex.app7004.model.settings.appbrand.localWatermark
import com.ralvevex.app7004.model.settings.appconfig.AppConfig
import com.ralvevex.app7004.model.settings.appconfig.isBrandValid
import com.ralvevex.app7004.model.settings.appconfig.isSettingsValid
import com.ralvevex.app7004.model.settings.menu.MenuConfig
import com.ralvevex.app7004.util.writeResponseBodyToDisk
import com.ralvevex.app7004.util.extension.zip
import com.ralvevex.app7004.util.permission.OnPermissionDeniedListener
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import java.io.File
import kotlinx.coroutines.Job
import timber.log.Timber

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    /**
     * The activity is cast to the view contract, so building the presenter fails if SplashActivity
     * does not implement SplashContract.View.
     */
    private val view = activity as SplashContract.View

    private val fileRepository = activity.fileRepository

    private val appConfigRepository = activity.appConfigRepository

    private val appConfigStorage = activity.appConfigStorage

    private val menuConfigStorage = activity.menuConfigStorage

    private val appIdStorage = activity.appIdStorage

    private val accountManager = activity.accountManager

    /**
     * Kept only so onDestroy can cancel a config request that is still running.
     */
    private var appConfigJob: Job? = null

    private var imageDownloaderJob: Job? = null

    /**
     * Null until attemptRequestAppConfig runs, so a permission result arriving earlier is dropped
     * by the safe call.
     */
    private var permissionHelper: PermissionHelper? = null

    companion object {
        /**
         * The storage grant is checked again before any image download, and the location grants
         * decide whether the location service starts.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // The comparison is true only for an existing job that is not yet cancelled; a null job
        // gives null and is skipped.
        if (imageDownloaderJob?.isCancelled == false) {
            imageDownloaderJob?.cancel()
        }
        if (appConfigJob?.isCancelled == false) {
            appConfigJob?.cancel()
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // Granting and denying both end in requestAppConfig, so config loading never waits on the
        // user's choice; only the location service depends on the grant.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                requestAppConfig(appId)
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                requestAppConfig(appId)
            }
        })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // zip runs both requests in this presenter's coroutine context and succeeds with a Pair of
        // menu config and a nullable app config. Any error stops the refresh indicator and shows
        // the code and body.
        appConfigJob = zip(coroutineContext,
                appConfigRepository.getMenuConfig(),
                appConfigRepository.getAppConfig(appId),
                success = { handleAppConfigResponse(it) },
                error = { errorCode, errorBody ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorCode, errorBody)
                })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first

        Timber.d("handleAppConfigResponse $menuConfig!!")

        // An empty navigation list aborts before anything is stored or recolored, leaving any
        // earlier stored menu config in place.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
            return
        }
        // Stored before the app config is handled, because requestImageDownloading reads the menu
        // config from storage for the progress color.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)

        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means no app matches the id, so the screen is closed instead of
        // continuing.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }
        view.cancelRefreshing()
        // Brand and settings failures show a message and return without navigating, leaving the
        // user on the splash screen.
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }
        // Must be stored before attemptImageDownloading, which reads the brand back from
        // appConfigStorage.
        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand
        // At most one download happens per pass, and each success calls back into this method. For
        // example, with both files missing, the first pass fetches the image, the second fetches
        // the watermark and the third navigates.
        if (!appBrand.imageName.isNullOrEmpty() && !isLocalImageExist(appBrand.localImagePath(activity))) {
            downloadImage(appBrand.imageName)
        } else if (!appBrand.watermark.isNullOrEmpty() && !isLocalImageExist(appBrand.localWatermark(activity))) {
            downloadImage(appBrand.watermark)
        } else {
            startNextActivity()
        }
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login; every other case opens the menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as a missing file.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <$imageName>")
        // Without storage permission the file could not be written, so downloading is skipped and
        // navigation goes ahead without the image.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        val menuConfig = menuConfigStorage.menuConfig
        view.showProgress(menuConfig.parsedColor())

        // The non-null assertion relies on downloadImage being reached only with names already
        // checked as non-empty. A failed download still calls startNextActivity, so an error never
        // leaves the user stuck on splash.
        imageDownloaderJob = fileRepository.downloadImage(imageName!!, coroutineContext,
                onSuccess = { responseBody ->
                    view.cancelRefreshing()
                    writeResponseBodyToDisk(activity, imageName, responseBody)
                    attemptImageDownloading()
                },
                onFailed = { errorCode, errorBody ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorCode, errorBody)
                    startNextActivity()
                })
    }
}
