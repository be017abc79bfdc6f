/*
 * Wraps ChatApi for messaging: sending, editing and deleting messages, listing conversations,
 * paging through a conversation's messages, searching, and reporting typing and seen status. Every
 * method passes the API call, the caller's coroutine context and its callbacks to runAsync, with
 * tokenErrorHandler as the shared handler. The typing and seen notifications use
 * runWithoutResultAsync instead, and their onSuccess takes no value. No method here returns a
 * Deferred, so results reach the caller only through callbacks.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.ChatApi
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.chat.ChatSeenModel
import com.ralvevex.app7004.model.chat.ConversationId
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * The same tokenErrorHandler instance serves every call in this class, so changing how it reacts
 * affects all chat requests at once.
 */
class ChatRepository(
    private val chatApi: ChatApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun sendMessage(
        message: ChatCreateMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.sendMessage(message),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * The whole ChatMessage is sent to editMessage, and the API's answer is handed back to
     * onSuccess as a ChatMessage.
     */
    fun editMessage(
        message: ChatMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.editMessage(message),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun getConversationWithAdmin(
        coroutineContext: CoroutineContext,
        onSuccess: (ChatConversationModel) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.conversationWithAdmin(),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun getConversations(
        coroutineContext: CoroutineContext,
        onSuccess: (List<ChatConversationModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.conversations(),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * messageId is nullable and is forwarded unchanged, so ChatApi decides what a null value
     * selects. Results come wrapped in PaginationResponse.
     */
    fun getConversationMessages(
        conversationId: String,
        messageId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.getConversationMessages(conversationId, messageId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * onSuccess is a no-argument callback here, matching runWithoutResultAsync, because a typing
     * notice returns nothing the caller uses.
     */
    fun sendIsTyping(
        request: ConversationId,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runWithoutResultAsync(
        apiMethod = chatApi.sendIsTyping(request),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    fun sendSeen(
        request: ChatSeenModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runWithoutResultAsync(
        apiMethod = chatApi.sendSeen(request),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * key and conversationId may both be null and are forwarded as they are, together with count,
     * to getSearchedModels. Matches come back paged as ChatConversationModel.
     */
    fun getChatSearchResult(
        key: String?,
        conversationId: String?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.getSearchedModels(key, conversationId, count),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Takes a nullable clientId where getChatSearchResult takes conversationId, and its pages hold
     * NewUserConversationModel instead.
     */
    fun getChatSearchNewUser(
        key: String?,
        clientId: Int?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.getSearchedNewUser(key, clientId, count),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

    /**
     * Deleting yields a ChatMessage rather than nothing, so this method uses runAsync and
     * onSuccess receives that message.
     */
    fun deleteMessage(
        messageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (ChatMessage) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) = runAsync(
        apiMethod = chatApi.deleteMessage(messageId),
        coroutineContext = coroutineContext,
        onSuccessCallback = onSuccess,
        onErrorCallback = onFailed,
        globalErrorHandler = tokenErrorHandler
    )

}
