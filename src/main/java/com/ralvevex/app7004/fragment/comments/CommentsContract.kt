/*
 * Declares the comments screen's presenter and view contract: the view asks the presenter to load,
 * post, edit or delete comments, toggle likes, share items and save counts, and the presenter
 * answers through the view's success and error callbacks. Share methods have empty default bodies,
 * while every other presenter method must be implemented.
 */
package com.ralvevex.app7004.fragment.comments

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile

interface CommentsContract {
    abstract class Presenter : BasePresenter() {
        /**
         * The isPagination flag is not interpreted here; it is handed back unchanged with the
         * response so the view knows which kind of request it is receiving.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?,
                                                   count: Int?, isPagination: Boolean)
        abstract fun deleteComment(comment: CommentModel)
        abstract fun editComment(id: Int, comment: String)
        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
        abstract fun requestToggleLike(itemId: Int)
        /**
         * Both share methods do nothing unless a presenter overrides them.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {}
        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {}
        abstract fun saveFeedLikes(feedModel: FeedModel?)
    }

    /**
     * Besides the comment callbacks, the view also handles drawer options and serves as the
     * swipe-to-refresh listener.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean)
        /**
         * Errors arrive either as a string resource id or as a raw message; both are nullable, so
         * the view must handle either one being absent.
         */
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentDeleteSuccess(comment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentPostSuccess(newComment: CommentModel)
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
