/*
 * Hosts an external payment page in a WebView and watches its navigations to learn the result.
 * newInstance stores the page URL and the shop flag in the arguments. onViewCreated styles the
 * toolbar and spinner, installs a WebViewClient and loads the URL with JavaScript enabled. A URL
 * that contains the success marker pops the back stack and opens the approved screen with the same
 * shop flag, while the fail and cancel markers are only logged. The spinner hides once any page
 * finishes loading, and the keyboard is hidden when the fragment pauses.
 */
package com.ralvevex.app7004.fragment.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setVisible
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    companion object {
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        private const val URL_EXTRA = "URL_EXTRA"

        /**
         * These markers are matched as substrings of each URL the page navigates to. All three
         * share one prefix and differ only in the last segment.
         */
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        val TAG: String = WebPaymentFragment::class.java.simpleName

        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            val instance = WebPaymentFragment()
            val args = Bundle()
            args.putString(URL_EXTRA, url)
            args.putBoolean(EXTRA_FROM_SHOP, fromShop)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val progressBar = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(menuController.brandColor)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                // Success is checked first, so a URL that holds more than one marker counts as
                // success.
                if (url.contains(SUCCESS)) {
                    Timber.d("shouldOverrideUrlLoading, success")
                    onPaymentSuccess()

                } else if (url.contains(FAIL) || url.contains(CANCEL)){
                    Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }
                // Every URL, the success one included, goes on to the default handling, which lets
                // the WebView load it.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Found through the fragment's view, which is null once that view is destroyed, so
                // a page that finishes late changes nothing.
                this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.setVisible(false)
            }
        }

        val webSettings = webView.settings
        // The SetJavaScriptEnabled lint suppression on this method exists for this setting.
        webSettings.javaScriptEnabled = true
        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")

        // Pops the top back-stack entry before opening the approved screen. fragmentManager must
        // be non-null here, or the !! throws.
        fragmentManager!!.popBackStack()
        // The approved screen gets the same shop flag, which defaults to false when the arguments
        // lack it.
        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false)
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        // Hides the soft keyboard, which may still be up from typing into the page, whenever the
        // fragment pauses.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled() = false
}
