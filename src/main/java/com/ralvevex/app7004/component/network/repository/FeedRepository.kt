/*
 * Wraps FeedApi's feed, comment, like and report endpoints so callers get results through
 * callbacks and never handle the call objects themselves. Each public method builds its request
 * from feedApi. It then passes that request, the caller's coroutine context, onSuccess, onFailed
 * and the shared tokenErrorHandler to runAsync when onSuccess takes a value, or to
 * runWithoutResultAsync when onSuccess takes none. The class keeps no state beyond its two
 * constructor dependencies, so the methods are independent and can be called in any order.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.FeedApi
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
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import okhttp3.ResponseBody

/**
 * Both dependencies come in through the constructor, and the same tokenErrorHandler instance is
 * given to every helper call in this class.
 */
class FeedRepository (
        private val feedApi: FeedApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /* Feed */
    fun getWebPage(
            url: String,
            coroutineContext: CoroutineContext,
            onSuccess: (ResponseBody) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // The url goes to the API unchanged, and the raw ResponseBody reaches onSuccess unparsed,
        // so reading its content is left to the caller.
        runAsync(feedApi.getWebPage(url), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun requestFeedPaginationInfo(
            feedId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<FeedModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // feedId is nullable and is forwarded as is, null included. The result arrives as a
        // PaginationResponse of FeedModel rather than a plain list.
        runAsync(feedApi.getFeedPaginationInfo(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postFeed(
            newFeedModel: NewFeedModel,
            coroutineContext: CoroutineContext,
            onSuccess: (FeedModel) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // onSuccess receives a full FeedModel here, while editFeed below hands back an
        // EditFeedModel instead.
        runAsync(feedApi.postFeed(newFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editFeed(
            editFeedModel: EditFeedModel,
            coroutineContext: CoroutineContext,
            onSuccess: (EditFeedModel) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        runAsync(feedApi.editFeed(editFeedModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteFeed(
            feedId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // runWithoutResultAsync is used because onSuccess takes no arguments. The same split holds
        // for editComment, deleteComment, toggleFeedLike and reportFeed.
        runWithoutResultAsync(feedApi.deleteFeed(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /* Comments */
    fun getFeedCommentsPaginated(
            feedId: Int,
            lastCommentId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<CommentModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // The middle argument of the API call is always null in this method, so only feedId and
        // lastCommentId vary between requests. lastCommentId is passed through even when it is
        // null.
        runAsync(feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postComment(
            newCommentModel: FeedNewCommentModel,
            coroutineContext: CoroutineContext,
            onSuccess: (CommentModel) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // The comment target is carried inside FeedNewCommentModel, and the resulting CommentModel
        // is handed to onSuccess.
        runAsync(feedApi.postComment(newCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editComment(
            editCommentModel: EditCommentModel,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // Unlike editFeed, a successful comment edit returns no model, so the caller must apply
        // the change to its own copy.
        runWithoutResultAsync(feedApi.editComment(editCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteComment(
            commentId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        runWithoutResultAsync(feedApi.deleteComment(commentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /* Likes */
    fun getFeedLikes(
            feedId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (List<LikeModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // Likes come back as a plain List of LikeModel, not a PaginationResponse like the feed and
        // comment lists.
        runAsync(feedApi.getFeedLikes(feedId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleFeedLike(
            model: ToggleFeedLikeModel,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // onSuccess carries no data, so a caller that needs the like state after toggling has to
        // fetch it again, for example with getFeedLikes.
        runWithoutResultAsync(feedApi.toggleFeedLike(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /* Report feed */

    fun reportFeed(
        model: ReportModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The ReportModel is sent as given, and success gives only a no-argument callback.
        runWithoutResultAsync(feedApi.reportFeed(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
