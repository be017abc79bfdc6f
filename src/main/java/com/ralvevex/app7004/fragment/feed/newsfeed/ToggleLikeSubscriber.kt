/*
 * Sends a like toggle for one feed item through FeedRepository. If the request fails, it reports
 * the error and flips the item's like state and count back in the list. request must be called
 * before onError, because request fills the lateinit fields that onError reads. Each call replaces
 * the stored feed, adapter and listener.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView.Adapter
import com.ralvevex.app7004.component.network.repository.FeedRepository
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.ToggleFeedLikeModel
import kotlin.coroutines.CoroutineContext
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    private lateinit var feed: FeedModel
    private lateinit var adapter: Adapter<*>
    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    fun request(coroutineContext: CoroutineContext, feed: FeedModel, adapter: Adapter<*>,
                success: () -> Unit = {}, onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener

        val toggleFeedLikeModel = ToggleFeedLikeModel(feed.id)
        // onError is passed as the failure callback, and success is passed on unchanged.
        feedRepository.toggleFeedLike(toggleFeedLikeModel, coroutineContext, success, ::onError)
    }

    fun onError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onError")
        onErrorListener(errorId, errorMsg)
        // The count moves one step in the direction of the new state. For example, liked with 5
        // becomes not liked with 4, and not liked with 5 becomes liked with 6.
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        // Redraws the whole list so that the reverted item is shown.
        adapter.notifyDataSetChanged()
    }
}
