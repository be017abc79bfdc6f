/*
 * Runs the comments screen for feed items by passing each action to the feed repository from
 * baseContract, along with the presenter's coroutineContext and view callbacks for the result.
 * Success and error results go straight back to the view. Comment counts are saved through a
 * repository created on first use and registered with addCloseable, likes go to shared-preference
 * storage, and sharing combines the item's description with a generated share link.
 */
package com.ralvevex.app7004.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.component.module.LikesConterSharePrefStorage
import com.ralvevex.app7004.db.model.feed.RCommentCounterModel
import com.ralvevex.app7004.db.repository.feed.CommentCounterRepository
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.FeedModelMock
import com.ralvevex.app7004.model.feed.ToggleFeedLikeModel
import com.ralvevex.app7004.util.ShareHelper
import com.ralvevex.app7004.util.extension.model.feed.descriptionByType
import com.ralvevex.app7004.util.extension.model.feed.firstAttachment
import timber.log.Timber

class FeedCommentsPresenter
    constructor(private val view: CommentsContract.View, private val baseContract: BaseContract): CommentsContract.Presenter() {

    private val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage
    // Stays null until the first saveCommentCount call creates it.
    private var commentCounterRepository: CommentCounterRepository? = null
    private val requestManager = baseContract.feedRepository

    override fun saveCommentCount(feedId: Int, count: Int) {
        // Created lazily and registered once with addCloseable, so later calls reuse the same
        // instance.
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }

        // Each call hands the repository a new record pairing the feed id with the given count.
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            commentCount = count
        })
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        ShareHelper(fragment, getSharedText(feedModel), feedModel.firstAttachment,
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null model is ignored; otherwise only the id and likesCount are stored, wrapped in
        // FeedModelMock.
        feedModel?.let{ likesStorage.store(FeedModelMock(feedModel.id, feedModel.likesCount)) }
    }

    // The shared text is the type-based description, a newline, then a link built from the app's
    // share config and the feed id.
    private fun getSharedText(model: FeedModel) = model.descriptionByType() + "\n" +
            ShareHelper.getFeedShareLink(baseContract.appConfigStorage.appSettings.shareConfig, model.id.toString())

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val feedNewComment = FeedNewCommentModel(commentsObjectId, comment)
        // On success the view receives the CommentModel the repository returns for the new
        // comment.
        requestManager.postComment(feedNewComment, coroutineContext, view::onCommentPostSuccess,
                view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // The success lambda passes the locally built EditCommentModel, so the view gets the same
        // id and text that were sent.
        requestManager.editComment(editCommentModel, coroutineContext, { view.onCommentEditSuccess(editCommentModel) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // On success the view gets the original CommentModel back, so it can remove that exact
        // item.
        requestManager.deleteComment(comment.id, coroutineContext, { view.onCommentDeleteSuccess(comment) },
                view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        // Success is ignored; only failures reach the view through onToggleLikeError.
        requestManager.toggleFeedLike(ToggleFeedLikeModel(itemId), coroutineContext,
                {}/* handle success */, view::onToggleLikeError)
    }

    // The count argument is not forwarded; paging relies only on the object id and lastItemId, and
    // isPagination is captured by the success lambda to be returned to the view.
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?,
                                                        count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsList $commentsObjectId")
        return requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
                {comments -> view.onCommentsPaginationInfoRequestSuccess(comments, isPagination)}, view::onCommentsPaginationInfoRequestError)
    }

    companion object {
        /**
         * Used as the Timber tag for this presenter's verbose logs.
         */
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }
}
