/*
 * Acts as the presenter for a chat room screen. It turns view requests into calls on the chat and
 * file repositories taken from the menu controller, passing its own coroutineContext and routing
 * each success or error callback back to the view. Messages that need a retry are kept in a
 * retry-message table, keyed by conversation, that is created on first use. Seen and typing
 * notifications discard both outcomes. Uploads are dispatched by attachment type and report only
 * the first uploaded file back to the view.
 */
package com.ralvevex.app7004.fragment.chat.room

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ChatRepository
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.component.notification.NotificationHandler
import com.ralvevex.app7004.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app7004.model.chat.ChatSeenModel
import com.ralvevex.app7004.model.chat.ConversationId
import com.ralvevex.app7004.model.chat.ListItem
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.util.getLastMessage
import com.ralvevex.app7004.util.isExistMoreThenOneMessage

class ChatRoomPresenter(private val view: ChatRoomContract.View, menuController: MenuController) : ChatRoomContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler
    /**
     * Stays null until saveRetryMessage, tryGetNotSentMessages or removeNotSentMessageIfNeed runs.
     * Whichever runs first creates the table and registers it with addCloseable, and later calls
     * reuse that same instance.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    public override fun cancelUpload() {
        // Upload cancellation is handed to the inherited onDestroy rather than to a handle for one
        // upload.
        onDestroy()
    }

    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // A null conversationId throws here before any request starts. isPagination is never sent
        // to the repository; it only travels back through the success callback to the view.
        chatRepository.getConversationMessages(conversationId!!, messageId, coroutineContext, {
            view.onMessagesReceived(it, isPagination)
        }, view::onMessagesReceivedError)
    }

    public override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(chatId) }
    }

    public override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext, {
            view.onConversationWithAdminReceived(it)
        }, view::onConversationWithAdminReceivedError)
    }

    public override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, coroutineContext,
                { chatMessage -> view.onMessageSentSuccess(chatMessage) },
                { _, _ -> view.onMessageSentError() })
    }

    public override fun requestEditMessage(message: ChatMessage?) {
        // A null message throws before the request. A failed edit reports through
        // onMessageSentError, the same callback as a failed send.
        chatRepository.editMessage(message!!, coroutineContext,
                { chatMessage -> view.onMessageEditSuccess(chatMessage) },
                { _, _ -> view.onMessageSentError() })
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        // the retry repository is created lazily and closed together with the presenter
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // The entry is keyed by the message's own conversationId, so tryGetNotSentMessages with
        // that id later returns it.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    public override fun sendIsTyping(conversationId: String?) {
        // Empty callbacks make a typing notification fire-and-forget; a failure is never shown to
        // the user.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, { /*nothing*/ }, { _, _ -> })
    }

    private fun sendSeen(conversationId: String, lastMessageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, lastMessageId), coroutineContext, { /*nothing*/ }, { _, _ -> })
    }

    public override fun upload(attachment: AttachmentModel) {
        // Any attachment type other than these four throws IllegalArgumentException synchronously,
        // before an upload starts.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // The values are copied into a new ArrayList before the view receives them.
        val retryMessages = ArrayList(retryMessageRepository!!.toValuesList(chatId))
        view.addNotSentMessages(retryMessages)
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    public override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(chatId) }
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // Both guards must pass before a seen request goes out. The conversationId!! below depends
        // on hasConversationId having been true. If getLastMessage returns null, nothing is sent.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems)) {
            getLastMessage(listItems)?.also { sendSeen(conversationData.conversationId!!, it.id) }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // adapterPosition never reaches the server. It is captured in the success callback so the
        // view removes the row at that position once the delete succeeds.
        chatRepository.deleteMessage(message.id, coroutineContext,
                { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, coroutineContext, { list ->
            list.takeIf(List<UploadedFileModel>::isNotEmpty)?.apply {
                view.onUploadSuccess(first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext, { list ->
            list.takeIf(List<UploadedFileModel>::isNotEmpty)?.apply {
                view.onUploadSuccess(first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext, { list ->
            list.takeIf(List<UploadedFileModel>::isNotEmpty)?.apply {
                view.onUploadSuccess(first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, coroutineContext, { list ->
            list.takeIf(List<UploadedFileModel>::isNotEmpty)?.apply {
                view.onUploadSuccess(first(), attachment)
            }
        }, view::onUploadError)
    }

}
