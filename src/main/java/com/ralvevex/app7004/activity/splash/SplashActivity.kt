/*
 * Shows a launch screen that takes an app id and a splash or logo image name from the launch
 * extras, asks the presenter for the app configuration, and opens the next screen when the
 * presenter calls back. The activity is the passive view. onCreate builds the presenter, sets the
 * app id and makes the first request, and pull-to-refresh repeats that request. The presenter then
 * calls methods such as showProgress, showErrorMessage, startMenuActivity or
 * startPrivateLoginActivity. Navigation waits until the splash has been visible for at least a
 * second. While the activity is started, it also listens on the default EventBus for a
 * block-screen event.
 */
package com.ralvevex.app7004.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.StringRes
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.UserLocationService
import com.ralvevex.app7004.activity.BlockScreenActivity
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app7004.model.settings.menu.MenuConfig
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    private lateinit var presenter: SplashContract.Presenter

    /**
     * Set by initAppId before the first config request, and reused by onRefresh so that every
     * retry asks for the same app.
     */
    private var localAppId: Int = 0

    /**
     * Stamped in onResume. The start methods subtract it from the current time to learn how long
     * the splash has been visible.
     */
    private var viewShownTime: Long = 0

    /**
     * Delayed navigations are posted here, so onDestroy can drop them all at once.
     */
    private val delayedStartHandler = Handler()

    companion object {

        private const val SPLASH_DURATION_MIN_MS = 1000

        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"

        // With no extras, initAppId falls back to Configuration.APP_ID and initSplash shows the
        // bundled splash drawable.
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        // If both image names are non-empty, initSplash uses the splash name and ignores the logo
        // name.
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // On devices older than KitKat, the activity finishes and the process is killed, so the
        // rest of the setup never runs there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        setContentView(R.layout.activity_splash)

        // The presenter must exist before initAppId, because initAppId calls storeAppId on it.
        presenter = SplashPresenter(this)

        val intent = intent
        initAppId(intent)
        initSplash(intent)

        presenter.attemptRequestAppConfig(this, localAppId)

        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    private fun initAppId(intent: Intent) {
        if (intent.hasExtra(APP_ID_EXTRA)) {
            // The id is passed to storeAppId only when it came from the intent. The Configuration
            // default is used without being stored.
            localAppId = intent.getIntExtra(APP_ID_EXTRA, Configuration.APP_ID)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = Configuration.APP_ID
        }
    }

    private fun initSplash(intent: Intent) {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)

        // Empty names count as missing. For example, splash "" and logo "x" show the logo view and
        // load "x" into it. If both are missing, the local splash drawable is used.
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader
                .downloadArtyGeekImage(splashImageView, splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            logoImageView.setVisibility(View.VISIBLE)
            imageDownloader
                .downloadArtyGeekImage(logoImageView, logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            splashImageView.setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Registering here and unregistering in onStop means the block-screen event is only
        // handled between start and stop.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // This is reset on every resume, so the minimum splash time is counted from the latest
        // time the screen came back.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops any pull-to-refresh spinner and its animation while the screen is paused.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")

        // Only the request code and results reach the presenter. The permission names are not
        // passed on.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")

        // Drops any pending delayed navigation, so a destroyed splash never opens the next screen.
        delayedStartHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        finish()
        // The splash is finished and replaced by the block screen.
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        progressBar.setVisible(true)
        progressBar.setColor(progressColor)
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    /**
     * The menuConfig argument is not used. The refresh colors always come from brandColor.
     */
    override fun updateColors(menuConfig: MenuConfig) {
        // No any dynamic logic for now
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        Timber.d("startUserLocationService")
        val userLocationTrackingService = Intent(this, UserLocationService::class.java)
        startService(userLocationTrackingService)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")

        // For example, a reply 300 ms after resume waits 1000 - 300 = 700 ms before opening the
        // menu. A reply after 1500 ms opens it at once.
        val elapsedMs = System.currentTimeMillis() - viewShownTime
        if (elapsedMs < SPLASH_DURATION_MIN_MS) {
            // Wait until splash view will be shown minimum SPLASH_DURATION_MIN_MS (1000ms)
            delayedStartHandler.postDelayed({
                MenuActivity.start(this@SplashActivity)
                finish()
            }, SPLASH_DURATION_MIN_MS - elapsedMs)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")

        // Follows the same minimum-time rule as startMenuActivity and posts to the same handler,
        // so onDestroy cancels this path too.
        val elapsedMs = System.currentTimeMillis() - viewShownTime
        if (elapsedMs < SPLASH_DURATION_MIN_MS) {
            // Wait until splash view will be shown minimum SPLASH_DURATION_MIN_MS (1000ms)
            delayedStartHandler.postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this@SplashActivity)
                finish()
            }, SPLASH_DURATION_MIN_MS - elapsedMs)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
}
