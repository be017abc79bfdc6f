/*
 * Defines the likes screen's two sides: a presenter that asks for the likes of one feed item by
 * id, and a view that gets either the list or an error.
 */
package com.ralvevex.app7004.fragment.feed.likes

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.feed.LikeModel

interface FeedLikesContract {

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestLikesList(feedId: Int)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onLikesListRequestSuccess(likes: List<LikeModel>)

        /**
         * Both arguments are nullable, so an error can come as a string resource id, a raw
         * message, or both.
         */
        fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
