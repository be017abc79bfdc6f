/*
 * Runs social sign-in in two ways: for the Google provider it starts a native sign-in through
 * GooglePlusSignInDelegate, and for any other provider it loads the server's external-login page
 * in a WebView. Both ways end in onTokensReceived. The WebView way reads the tokens from the
 * redirect URL's fragment, and the Google way has the presenter exchange the ID token for them.
 * The tokens are then stored, the presenter fetches the account, and onLoginSuccess logs the user
 * in and notifies the listener. onAttach must run before onViewCreated, because the presenter is
 * built from baseContract.
 */
package com.ralvevex.app7004.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.util.findParameterByKey
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.inflate
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.toast.ToastType
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

  /**
   * Set in onAttach from the host activity, which must implement BaseContract or the cast throws.
   */
  private lateinit var baseContract: BaseContract
  private lateinit var presenter: WebSocialLoginPresenter
  /**
   * Assigned only in the Google branch of loadSocialLogin.
   */
  private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate
  /**
   * Set only through newInstance.
   */
  private lateinit var onLoginCompletedListener: OnLoginCompletedListener

  companion object {
    val TAG = WebSocialLoginFragment::class.java.simpleName

    /**
     * Lets loadSocialLogin touch views on the main thread whichever thread calls it.
     */
    private val UI_HANDLER = Handler(Looper.getMainLooper())

    private const val GOOGLE_PROVIDER = "Google"

    /**
     * Navigations to this host end the web flow, and the same address is sent to the server as
     * redirectUrl.
     */
    private const val REDIRECTED_HOST = "appmaker.example"
    private const val REDIRECTED_URL = "http://" + REDIRECTED_HOST + "/"

    fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
      val fragment = WebSocialLoginFragment()
      fragment.onLoginCompletedListener = onLoginCompletedListener
      return fragment
    }
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    Timber.d("onAttach")
    baseContract = activity as BaseContract
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // With a null container nothing is inflated and the fragment has no view.
    return container?.inflate(R.layout.fragment_web_social_login)
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Timber.d("onViewCreated")
    presenter = WebSocialLoginPresenter(this, baseContract)
    view.findViewById<CircularProgressView>(R.id.progressBar)!!.setColor(baseContract.brandColor)
    view.findViewById<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
      override fun shouldOverrideUrlLoading(view: WebView,
                                            url: String): Boolean {
        // Only the part before '#' is logged, so the tokens in the fragment stay out of the log.
        Timber.d("shouldOverrideUrlLoading, url <${url.substringBefore('#')}>")
        val uri = Uri.parse(url)
        val host = uri.host
        // The login page redirects to this host with the tokens in the URL fragment
        if (!host.isNullOrEmpty() && host == REDIRECTED_HOST) {
          Timber.d("shouldOverrideUrlLoading, on login completed")
          val accessToken = findParameterByKey(uri.fragment, "access_token")
          val refreshToken = findParameterByKey(uri.fragment, "refresh_token")
          // If either token is missing or empty the redirect is ignored and login does not
          // complete.
          if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
            onTokensReceived(accessToken!!, refreshToken!!)
          }
        }
        // Returns the default result either way, so the WebView still loads the redirect page.
        return super.shouldOverrideUrlLoading(view, url)
      }

      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Timber.d("onPageFinished")
        // Hides the spinner after every finished page, including the first provider page.
        this@WebSocialLoginFragment.view!!.findViewById<CircularProgressView>(R.id.progressBar)?.setVisible(false)
      }
    }
    view.findViewById<WebView>(R.id.webView)!!.settings.javaScriptEnabled = true
  }

  fun loadSocialLogin(loginProvider: String) {
    Timber.v("LoginProvider $loginProvider")
    UI_HANDLER.post {
      when (loginProvider) {
        GOOGLE_PROVIDER -> {
          googlePlusSignInDelegate = GooglePlusSignInDelegate()
          googlePlusSignInDelegate.startSignInActivityForResult(
              this,
              this::onGooglePlusSignInSuccess,
              this::onGooglePlusSignInFailed
          )
          // No page loads on this path, so the spinner is hidden at once.
          view!!.findViewById<CircularProgressView>(R.id.progressBar)!!.setVisible(false)
        }
        else -> view!!.findViewById<WebView>(R.id.webView)!!.loadUrl(socialLoginUrl(loginProvider))
      }
    }
  }

  internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
    Timber.v("onGooglePlusSignInSuccess")
    // A null ID token ends the flow without any message.
    account.idToken?.let {
      presenter.externalLogin(it, GOOGLE_PROVIDER)
    }
  }

  internal fun onGooglePlusSignInFailed(exception: ApiException) {
    Timber.v("onGooglePlusSignInFailed $exception")
    context!!.showToast("Error: $exception", ToastType.ERROR)
  }

  override fun onActivityResult(requestCode: Int,
                                resultCode: Int,
                                data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The delegate decides from the request code whether the result is its own.
    googlePlusSignInDelegate.onActivityResult(requestCode, data)
  }

  private fun socialLoginUrl(provider: String): String {
    return Configuration.SERVER_API_URL + "account/externalLogin?provider=" + provider +
            "&redirectUrl=" + REDIRECTED_URL +
            "&appId=" + baseContract.appId.toString()
  }

  override fun onPause() {
    super.onPause()
    Timber.d("onPause")
    activity?.hideKeyboard()
  }

  /**
   * Both login paths meet here, and the tokens are stored before the account is requested.
   */
  override fun onTokensReceived(accessToken: String,
                                refreshToken: String) {
    baseContract.accountManager.storeToken(accessToken, refreshToken)
    presenter.getAccount()
  }

  override fun getPresenter(): BasePresenter = presenter

  override fun onLoginSuccess(account: Account) {
    Timber.d("createGetAccountSubscriber, onSuccess")
    LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
    onLoginCompletedListener.onLoginCompleted()
  }

  /**
   * Either argument may be null and is passed on as is.
   */
  override fun onLoginError(errorId: Int?, errorMsg: String?) {
    context!!.showErrorToast(errorId, errorMsg)
  }
}
