/*
 * Wraps gallery network calls and stores per-key page numbers. Each network method forwards its
 * arguments to the matching GalleryApi call, then passes the caller's coroutine context, success
 * and failure callbacks, and the shared token error handler to runAsync when a body is expected or
 * to runWithoutResultAsync when it is not. Results reach the caller only through these callbacks,
 * never as return values. Separately, three methods keep a page number in SharedPreferences, where
 * -1 means no page.
 */
package com.ralvevex.app7004.component.network.repository

import android.content.SharedPreferences

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.GalleryApi
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

/**
 * One instance shares the same tokenErrorHandler across every request, so all calls get the same
 * token error handling.
 */
class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler,
                        private val sharedPreferences: SharedPreferences) {

    /**
     * Null id or count values are passed to the API unchanged; no defaults are added here.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int, String) -> Unit) {
        galleryApi.getGalleryAlbums(id, count).runAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Unlike getGalleryAlbumAllItems, this call is narrowed by albumId, which may also be null.
     */
    fun getGalleryAlbumItems(albumId: Int?,
                             id: Int?,
                             count: Int?,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                             onFailed: (Int, String) -> Unit) {
        galleryApi.getGalleryAlbumItems(albumId, id, count).runAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * It takes no album id, only the same nullable id and count pair as the other paged calls.
     */
    fun getGalleryAlbumAllItems(id: Int?,
                                count: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
                                onFailed: (Int, String) -> Unit) {
        galleryApi.getGalleryAlbumAllItems(id, count).runAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * albumFileId is required, while the paging arguments id and count may be null.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int, String) -> Unit) {
        galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count).runAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * This is the only method here whose onSuccess receives a single model, the CommentModel,
     * rather than a page or nothing.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int, String) -> Unit) {
        galleryApi.postGalleryComment(newCommentModel).runAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * runWithoutResultAsync is used, so onSuccess takes no argument; onFailed still receives an
     * Int and a String, as in every method here.
     */
    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int, String) -> Unit) {
        galleryApi.editGalleryComment(editCommentModel).runWithoutResultAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Only the comment id is sent; as with editing, success carries no data back.
     */
    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String) -> Unit) {
        galleryApi.deleteGalleryComment(commentId).runWithoutResultAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The model is sent unchanged, and onSuccess takes no argument, so callers learn no like state
     * from this call.
     */
    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int, String) -> Unit) {
        galleryApi.toggleAlbumItemLike(model).runWithoutResultAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Success carries no data, so callers learn no share count from this call.
     */
    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int, String) -> Unit) {
        galleryApi.incrementAmountOfShares(albumItemId).runWithoutResultAsync(coroutineContext,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background; for
     * example, after saveCurrentPage(3, "k"), getCurrentPage("k") returns 3.
     */
    fun saveCurrentPage(page: Int, key: String) =
            sharedPreferences.edit().putInt(key, page).apply()

    /**
     * Returns -1 when the key has never been saved.
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)
    /**
     * This writes -1 rather than removing the key, so afterwards getCurrentPage returns -1, the
     * same as for a key that was never saved.
     */
    fun clearCurrentPage(key: String) = sharedPreferences.edit().putInt(key, -1).apply()
}
