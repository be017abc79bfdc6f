/*
 * Presents the news feed for a view by sending delete, like and pagination requests to the feed
 * repository, and reports each result back through view callbacks. Several local repositories act
 * as mailboxes of pending changes. Each tryGet method creates its repository on first call,
 * registers it with addCloseable, passes the first pending item to the view and then removes it.
 * Pagination keeps the id of the last loaded item as a cursor between calls. A share helper is
 * kept after shareFeed so that onPause and permission results can reach it.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.FeedRepository
import com.ralvevex.app7004.db.repository.feed.CommentCounterRepository
import com.ralvevex.app7004.db.repository.feed.EditFeedRepository
import com.ralvevex.app7004.db.repository.feed.EditOwnerRepository
import com.ralvevex.app7004.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.FeedModelMock
import com.ralvevex.app7004.model.settings.AppSettings
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.model.settings.appbrand.AppBrand
import com.ralvevex.app7004.util.ShareHelper
import com.ralvevex.app7004.util.extension.model.feed.descriptionByType
import com.ralvevex.app7004.util.extension.model.feed.firstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(
        private val view: BaseNewsFeedContract.View,
        private val menuController: MenuController
) : BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG = BaseNewsFeedPresenter::class.java.simpleName
    }

    private val feedRepository: FeedRepository = menuController.feedRepository

    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings

    /**
     * Resolved once, when the presenter is constructed, so serverScreenTitle() always returns this
     * same value.
     */
    private val serverScreenTitle: String = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.FEED)

    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null

    private var shareHelper: ShareHelper? = null

    /**
     * Lazy, so menuController is only asked for the like storage on first use.
     */
    private val likesStorage by lazy { menuController.likeStorage }

    /**
     * Pagination cursor: the id of the last item of the most recent non-empty page; null means
     * start from the first page.
     */
    private var lastId: Int? = null

    override fun onPause() {
        Timber.tag(TAG).v("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.tag(TAG).v("shareFeed")
        // Replaces any previous helper; the instance is kept because permission results must go to
        // the same helper that started the share.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.firstAttachment, menuController.fileRepository, appBrand)
        shareHelper!!.share()
    }

    private fun getSharedText(model: FeedModel): String {
        // With replaceableKey set, the text is the description, a newline, then a link built from
        // the feed id; otherwise only shareConfig.app is shared, with nothing from the post.
        return if (appSettings.shareConfig.replaceableKey != null)
            model.descriptionByType() + "\n" + ShareHelper.getFeedShareLink(
                    appSettings.shareConfig, model.id.toString())
        else
            appSettings.shareConfig.app
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.tag(TAG).v("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext,
                onSuccess = { view.onFeedDeleted(feed) },
                onFailed = view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.tag(TAG).v("requestToggleLike")
        // A new subscriber is built for each toggle, and the adapter is handed to it along with
        // the feed.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter,
            success = { view.likeRequestSuccess(feed) },
            onErrorListener = view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.tag(TAG).v("onRequestPermissionsResult")
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // The helper is dropped after one permission result, so a later result with no share
            // in progress does nothing.
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        likesStorage.getCount()?.let {
            view.updateLikeCounter(it)
        } ?: view.updateLikeCounter(FeedModelMock(-1, -1))
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        // Creating the repository only when it is null makes sure it is passed to addCloseable
        // only once.
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }

        // Only one pending item is delivered per call, so several queued items need several calls.
        incomingFeedRepository?.first()?.let {
            view.addNewFeed(it)
            // Removing the item after delivery stops the next call from showing it again.
            incomingFeedRepository!!.remove(it)
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }

        editOwnerRepository!!.first()?.let {
            view.updateOwnerData(it)

            editOwnerRepository!!.remove(it)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        commentCounterRepository!!.first()?.let {
            view.updateCommentCounter(it)

            commentCounterRepository!!.remove(it)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }

        editFeedRepository!!.first()?.let {
            view.editFeed(it)

            editFeedRepository!!.remove(it)
        }
    }

    override fun canUserPostFeed(): Boolean {
        return appSettings.canUserPostFeed
    }

    override fun serverScreenTitle(): String {
        return serverScreenTitle
    }

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A fresh load resets the cursor to null so the list starts over; a pagination request
        // reuses the stored id.
        lastId = if(isPagination) lastId else null

        feedRepository.requestFeedPaginationInfo(lastId, coroutineContext,
            onSuccess = { response ->
                response.data?.takeIf { it.isNotEmpty() }?.apply {
                        // A null or empty page leaves lastId unchanged. If a page ends with id 42,
                        // the next pagination request passes 42.
                        lastId = this.last().id
                    }

                view.hideLoading()
                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
            },
            onFailed = { code: Int?, msg: String? ->
                view.hideLoading()
                if (msg?.isEmpty() == true) {
                    // Only an empty, non-null message is replaced with this key; a null message is
                    // passed on as null.
                    view.onFeedListRequestError(code, "ERROR_APPLICATION_IS_STOPPED")
                } else {
                    view.onFeedListRequestError(code, msg)
                }
            })
    }
}
