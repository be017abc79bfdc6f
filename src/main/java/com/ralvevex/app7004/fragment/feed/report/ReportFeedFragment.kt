/*
 * Shows a screen where the user picks one of three report options for a feed item and submits it.
 * On click, the fragment checks that an option is chosen and that the user is logged in. It then
 * builds a ReportModel from the feed id argument and the chosen index and passes it to
 * ReportFeedPresenter. The presenter answers through onReportFeedSuccess or onReportFeedError,
 * which update the progress button and defer toasts or back navigation through one
 * PendingUIExecutor. onAttach must run before onViewCreated, because the toolbar and presenter
 * setup read menuController.
 */
package com.ralvevex.app7004.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatRadioButton

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.feed.ReportModel
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.view.cpb.CircularProgressButton

import kotlinx.android.synthetic.main.fragment_report_feed.*

import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id travels in the arguments bundle so requestReportFeed can read it back later.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            val args = Bundle()
            args.putInt(FEED_ID_EXTRA, feedId)
            val fragment = ReportFeedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var menuController: MenuController

    private lateinit var presenter: ReportFeedContract.Presenter

    /**
     * Lazy so the view lookups happen only after the layout exists. The array order sets the
     * option number, so reportOption1 maps to 0.
     */
    private val radioButtons: Array<AppCompatRadioButton>
        by lazy { arrayOf(reportOption1, reportOption2, reportOption3) }

    /**
     * Shared by both presenter callbacks, which hand their UI work to runPending instead of
     * running it directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.tag(TAG).v("onAttach")
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Created after onAttach has set menuController, because the presenter's constructor reads
        // feedRepository from it.
        presenter = ReportFeedPresenter(view = this, menuController = menuController)
        with(reportButton) {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener(::onReportClicked)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun isDrawerEnabled() = false

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")
        // Nothing is sent unless a radio button is checked, so chosenIndex does not return -1 on
        // this path.
        if (!isSomethingChosen()) {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, type = ToastType.INFO)
            return
        }
        // Without a token, the user is sent to sign in and no request is made.
        if (menuController.accountManager.isTokenExist()) {
            requestReportFeed()
        } else {
            menuController.navigationController.goLoginSignIn()
        }
    }

    private fun isSomethingChosen() = radioButtons.find { it.isChecked }?.let { true } ?: false

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // Falls back to -1 if the argument is absent, though newInstance always sets it.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val report = ReportModel(feedId = feedId, optionNum = chosenIndex())
        // The button stays in indeterminate progress until a presenter callback switches it to
        // success or error.
        reportButton.setProgressStart()
        presenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        val chosenButton = radioButtons.find { it.isChecked }
        // Position in radioButtons: if reportOption3 is checked, this gives 2.
        return chosenButton?.let { radioButtons.indexOf(it) } ?: -1
    }

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        reportButton.setProgressSuccess()
        // The success state shows at once. The toast and popping this fragment off the back stack
        // wait for runPending.
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.FEED_WAS_REPORTED, type = ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        // Unlike success, the button's error state is also set inside runPending, together with
        // the toast built from errorId or errorMsg.
        afterMorphingExecutor.runPending {
            reportButton.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
