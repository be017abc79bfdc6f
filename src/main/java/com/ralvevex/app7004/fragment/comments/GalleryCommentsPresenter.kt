/*
 * Connects comment-screen actions on a gallery album file to GalleryRepository. Each request
 * method logs its input, builds a request model where one is needed and passes the inherited
 * coroutineContext along with success and error callbacks. Those callbacks route results back into
 * the view. The feed-related hooks for saving likes and comment counts do nothing here. Sharing
 * builds a text message from the app's share settings and passes the album file to ShareHelper as
 * an image attachment.
 */
package com.ralvevex.app7004.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.component.network.repository.GalleryRepository
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.tool.ShareMessageBuilder
import com.ralvevex.app7004.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View, private val baseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }

    /**
     * The repository is read from baseContract once, when the presenter is created, and every
     * request below reuses it.
     */
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    override fun saveFeedLikes(feedModel: FeedModel?) {
    }

    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
    }

    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.tag(TAG).v("requestCommentsPaginationInfo $albumFileId")
        // isPagination is never sent to the repository; the success lambda captures it and hands
        // it back to the view with the pagination info.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
        {
            view.onCommentsPaginationInfoRequestSuccess(it, isPagination)
        },
        view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.tag(TAG).v("postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
        galleryRepository.postGalleryComment(newCommentModel, coroutineContext, view::onCommentPostSuccess,
            view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.tag(TAG).v("editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // On success the view gets the same EditCommentModel that was sent, not data from the
        // server, so it can apply the new text to the comment with that id.
        galleryRepository.editGalleryComment(editCommentModel, coroutineContext, { view.onCommentEditSuccess(editCommentModel) },
                view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.tag(TAG).v("deleteComment $comment")
        // Only the id goes to the repository; the full CommentModel is captured so the view can
        // remove that exact item when deletion succeeds.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext, { view.onCommentDeleteSuccess(comment) },
            view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.tag(TAG).v("requestToggleLike")
        // Success is ignored because the caller, such as LikableAndSharableViewModel, already
        // changes the like flag and count locally; only a failure reaches the view.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext, { }, view::onToggleLikeError)
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // fragment.context!! throws if the fragment is not attached to a context when sharing
        // starts.
        val shareMessage = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!,
            baseContract.appConfigStorage.appSettings.shareConfig.app)
        // The attachment carries only the file name and the IMAGE type, so every gallery item is
        // shared as an image.
        ShareHelper(fragment, shareMessage,
            ServerAttachment(fileName = galleryItem.fileName, type = ServerAttachmentType.IMAGE),
            baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }
}
