/*
 * Forwards a report to the FeedRepository taken from MenuController, passing the presenter's
 * coroutineContext. It relays the repository's success or failure to the matching view callback.
 */
package com.ralvevex.app7004.fragment.feed.report

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.FeedRepository
import com.ralvevex.app7004.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController) : ReportFeedContract.Presenter() {

    /**
     * Read once at construction, so menuController itself is not kept.
     */
    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext,
                onSuccess = { view.onReportFeedSuccess() },
                onFailed = { errorId, errorMsg -> view.onReportFeedError(errorId, errorMsg) })
    }
}
