/*
 * Sends a likes request for a feed id to the feed repository taken from the MenuController. It
 * passes the presenter's coroutineContext and the view's two callbacks, so the repository reports
 * the list or the error straight to the view.
 */
package com.ralvevex.app7004.fragment.feed.likes

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.FeedRepository
import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View, menuController: MenuController) : FeedLikesContract.Presenter() {

    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.tag(TAG).v("requestLikesList $feedId")
        requestManager.getFeedLikes(
                feedId,
                coroutineContext,
                view::onLikesListRequestSuccess,
                view::onLikesListRequestError)
    }

    companion object {

        private val TAG = FeedLikesPresenter::class.java.simpleName
    }
}
