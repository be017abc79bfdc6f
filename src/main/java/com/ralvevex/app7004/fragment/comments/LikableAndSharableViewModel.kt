/*
 * Wraps either a feed item or an album file so the comments screen can read, toggle and share
 * likes without knowing which one it holds. When both are given, feedModel wins for the id, the
 * getters and sharing. Setting liked changes the local model and count at once and asks the
 * presenter to toggle the like on the server.
 */
package com.ralvevex.app7004.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel (private val feedModel: FeedModel? = null,
                                   private val albumFile: AlbumFile? = null,
                                   private val presenter: CommentsContract.Presenter,
                                   private val fragment: Fragment) {

    private var likesOffset: Int = 0 // Indicates how many likes are differ from the server. If liked true it will be +1, if false -1

    /**
     * If both models are null, albumFile!! throws during construction.
     */
    val id = feedModel?.id ?: albumFile!!.id

    var liked: Boolean
        get() {
            if (feedModel != null) return feedModel.isLiked
            return albumFile!!.isLiked
        }
        set(value) {
            feedModel?.isLiked = value
            albumFile?.isLiked = value

            presenter.requestToggleLike(id)

            // Example: liking moves the offset from 0 to +1, which adds one to the count before
            // the offset is reset to 0. Each assignment therefore changes the count by exactly
            // one, even when the value does not change.
            if (value) likesOffset++ else likesOffset--

            feedModel?.let { it.likesCount += likesOffset }
            albumFile?.let { it.amountOfLikes += likesOffset }
            likesOffset = 0
        }

    val likesCount: Int
        get() {
            if (feedModel != null) return feedModel.likesCount
            return albumFile!!.amountOfLikes
        }

    fun share() {
        if (feedModel != null) presenter.shareFeedItem(fragment, feedModel)
        else albumFile?.let {
            presenter.shareGalleryItem(fragment, it)
        } ?: throw IllegalStateException("One of those options should be non null")
    }
}
