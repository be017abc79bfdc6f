/*
 * Groups Retrofit calls for the feed: paged posts, likes, paged comments, posting, reporting,
 * editing and deleting posts and comments, and fetching a web page by URL. The calls act on their
 * own, and the feed or comment ids returned by some are passed to others in the path or body.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.LikeModel
import com.ralvevex.app7004.model.feed.NewFeedModel
import com.ralvevex.app7004.model.feed.ReportModel
import com.ralvevex.app7004.model.feed.ToggleFeedLikeModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    /**
     * A null feedId drops the query, giving v2/Feed/App/Pagination, while
     * getFeedPaginationInfo(30) adds ?feedId=30.
     */
    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int) : Deferred<List<LikeModel>>

    /**
     * Both query values are nullable. getFeedCommentsPaginated(9, null, null) requests
     * Feed/9/CommentsPaginated with no query, and each non-null value is appended in parameter
     * order.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(
        @Path("id") feedId: Int,
        @Query("count") count: Int?,
        @Query("commentId") commentId: Int?
    ): Deferred<PaginationResponse<CommentModel>>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    /**
     * Unlike editComment, which returns a raw body, this reply is parsed back into an
     * EditFeedModel.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel) : Deferred<EditFeedModel>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>
}
