package com.ralvevex.app7004.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {

        fun onFeedDeleted(feed: FeedModel)

        fun showErrorMessage(errorId: Int?, errorMsg: String?)

        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestUserFeedList(isPagination: Boolean)

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun onPause()

    }
}
