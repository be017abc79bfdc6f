/*
 * Presents the user's own feed history: it loads pages of feeds, toggles likes, shares a feed and
 * deletes feeds, and reports each result or error back to the view. Paging depends on lastId,
 * which each successful non-empty page moves forward and each fresh load clears. A share stores
 * its helper in shareHelper so that onPause can cancel a share task that is still running.
 */
package com.ralvevex.app7004.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.ShareHelper
import com.ralvevex.app7004.util.extension.model.feed.descriptionByType
import com.ralvevex.app7004.util.extension.model.feed.firstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                           private val menuController: MenuController)
    : MyFeedListContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val feedRepository = menuController.feedRepository
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings

    // Id of the last loaded feed, used as the pagination cursor
    private var lastId: Int? = null
    /**
     * Stays null until shareFeed first runs, and each new share replaces it, so onPause can only
     * cancel the most recent share.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        val subscriber = ToggleLikeSubscriber(feedRepository)
        // The subscriber reports a failure through the lambda, which sends the error code and
        // message to the view.
        subscriber.request(coroutineContext, feed, adapter) { code, errorMessage ->
            view.showErrorMessage(code, errorMessage)
        }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(
                fragment,
                getSharedText(feed),
                feed.firstAttachment,
                menuController.fileRepository,
                appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        feedRepository.deleteFeed(feed.id,
            coroutineContext,
            onSuccess = {
                view.onFeedDeleted(feed)
            },
            onFailed = view::showErrorMessage
        )
    }

    /**
     * The text is the type-dependent description, a newline, and then a link built from the share
     * config and the feed id.
     */
    private fun getSharedText(model: FeedModel): String =
        model.descriptionByType() + "\n" +
                ShareHelper.getFeedShareLink(appSettings.shareConfig,
                    model.id.toString())

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A fresh load clears the cursor so the first page comes back, while pagination keeps the
        // id from the previous response.
        lastId = if(isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId,
            null,
            coroutineContext,
            onSuccess = { response ->
                if(!response.data.isNullOrEmpty()) {
                    // The cursor moves only on a non-empty page, so a page with ids 10, 9, 8 sets
                    // lastId to 8, and an empty page leaves it as it was.
                    lastId = response.data!!.last().id
                }
                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
                view.hideLoading()
            },
            onFailed = { code, errorMessage ->
                view.showErrorMessage(code, errorMessage)
                view.hideLoading()
            }
        )
    }
}
