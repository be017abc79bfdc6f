/*
 * Defines the contract between the chat room screen and its presenter. The view receives the
 * results of loading message pages, sending, editing, deleting and uploading, as well as the admin
 * conversation lookup and unsent messages. It also handles picker clicks, pull-to-refresh, adapter
 * message actions and drawer options. Most operations have a paired success and error method on
 * the view. The presenter members are internal, so only this module can call them.
 */
package com.ralvevex.app7004.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.chat.ListItem
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
            SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        /**
         * isPagination carries the same flag that getConversationMessages accepts, so the view can
         * tell a follow-up page from a first load.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        fun onMessageSentSuccess(message: ChatMessage)

        fun onMessageSentError()

        fun onMessageEditSuccess(message: ChatMessage)

        /**
         * Takes an adapter position, matching the one removeMessage accepts alongside the message.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        /**
         * The conversation is nullable, so the view must cope with a successful lookup that
         * returns none.
         */
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)

        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Both ids are nullable, so each implementation decides what a missing conversation or
         * message id means.
         */
        internal abstract fun getConversationMessages(
            conversationId: String?,
            messageId: Int?,
            isPagination: Boolean
        )

        internal abstract fun requestSendMessage(message: ChatCreateMessage)

        internal abstract fun requestConversationWithAdmin()

        internal abstract fun upload(attachment: AttachmentModel)

        internal abstract fun cancelUpload()

        internal abstract fun sendSeenRequest(
            listItems: List<ListItem>, conversationData: ChatConversationData)

        internal abstract fun registerChat(chatId: String?)

        internal abstract fun unregisterChat(chatId: String?)

        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun sendIsTyping(conversationId: String?)

        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)

        internal abstract fun requestEditMessage(message: ChatMessage?)

        internal abstract fun tryGetNotSentMessages(chatId: String?)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
    }
}
