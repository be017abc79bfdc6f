/*
 * Contract between a news feed presenter and its view. The presenter asks for work: loading and
 * paging feeds, likes, deletes, shares, and picking up incoming posts, comment counts, owner edits
 * and edited feeds. Results come back through the View callbacks as whole pagination responses,
 * single-feed updates or error pairs.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.db.model.feed.RCommentCounterModel
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    abstract class Presenter : BasePresenter() {

        abstract fun getStoredFeedModel()
        abstract fun tryGetIncomingPost()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetEditFeed()
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun requestToggleLike(feed: FeedModel,
                                       adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>)
        /**
         * The same flag is a parameter of onFeedPaginationInfoResponseSuccess, so each response
         * can be matched to the kind of request that produced it.
         */
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        /**
         * Only the request code and grant results arrive, with no permission names, so the request
         * code alone must identify the request.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun canUserPostFeed(): Boolean
        abstract fun serverScreenTitle(): String
        abstract fun clearLikeStorage()
        abstract fun onPause()
    }

    /**
     * The view is also the SwipeRefreshLayout refresh listener, so pull-to-refresh events are
     * delivered to it directly.
     */
    interface View : OnDrawerOptionEnabled, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {

        /**
         * Both the resource id and the message may be null.
         */
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun onFeedDeleted(feed: FeedModel)
        /**
         * Takes a FeedModelMock, while likeRequestSuccess takes a FeedModel.
         */
        fun updateLikeCounter(feed: FeedModelMock)
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun likeRequestSuccess(feed: FeedModel)
        fun addNewFeed(feed: FeedModel)
        fun editFeed(editFeedModel: EditFeedModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
    }
}
