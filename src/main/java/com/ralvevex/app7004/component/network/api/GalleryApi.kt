/*
 * Provides Retrofit calls for paged albums, paged items of one album or of all albums, item likes,
 * share counting, and item comments with paging, posting, editing and deleting. Each paging call
 * takes an optional id and count, and each is dropped from the query when null. Comment edits and
 * deletes return a raw ResponseBody, while a posted comment is parsed as a CommentModel.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("v2/Album")
    fun getGalleryAlbums(
            @Query("id") id: Int?,
            @Query("count") count: Int?
    ): Deferred<PaginationResponse<Album>>

    /**
     * albumId is nullable here as well, so getGalleryAlbumItems(4, null, 30) requests
     * v2/AlbumFiles?albumId=4&count=30.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(
            @Query("albumId") albumId: Int?,
            @Query("id") id: Int?,
            @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(
            @Query("id") id: Int?,
            @Query("count") count: Int?
    ): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(
            @Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel
    ): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    /**
     * The argument named albumId fills the albumFileId path segment, so comments are fetched per
     * album file, as in AlbumFile/Comments/15.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(
            @Path("albumFileId") albumId: Int,
            @Query("id") id: Int?,
            @Query("count") count: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    /**
     * Only the album file id is sent, in the path, and the POST has no body parameter.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>


}
