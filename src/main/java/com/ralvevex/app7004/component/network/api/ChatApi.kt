/*
 * Defines Retrofit calls for the support conversation, user conversations, conversation and user
 * search, and paged message history. It also covers sending, editing and deleting messages, plus
 * typing and seen signals. Each paging call takes an optional id next to its search or count
 * values, and any null value is left out of the query.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.chat.ChatSeenModel
import com.ralvevex.app7004.model.chat.ConversationId
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    /**
     * count is a non-null Int and is always sent, while a null search or conversationId is
     * dropped, so getSearchedModels(null, null, 20) requests v2/Chat/App?count=20.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(
        @Query("search") search: String?,
        @Query("conversationId") conversationId: String?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(
        @Query("search") search: String?,
        @Query("clientId") clientId: Int?,
        @Query("count") count: Int
    ): Deferred<PaginationResponse<NewUserConversationModel>>

    /**
     * The String conversation id becomes the path segment. A null messageId leaves the query
     * string empty.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(
            @Path("conversationId") conversationId: String,
            @Query("messageId") messageId: Int?
    ): Deferred<PaginationResponse<ChatMessage>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * The message id goes in the query string of a bodiless DELETE, and the reply is parsed as a
     * ChatMessage.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>
}
