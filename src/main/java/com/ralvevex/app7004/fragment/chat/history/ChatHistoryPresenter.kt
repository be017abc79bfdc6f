/*
 * Implements the chat history presenter by forwarding work to services taken from the menu
 * controller. The chat repository loads conversations and gets the view's success and error
 * methods as callbacks. The notification handler receives chat registrations.
 */
package com.ralvevex.app7004.fragment.chat.history

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ChatRepository
import com.ralvevex.app7004.component.notification.NotificationHandler

class ChatHistoryPresenter(
    private val view: ChatHistoryContract.View,
    menuController: MenuController
) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        chatRepository.getConversations(
            coroutineContext,
            view::onConversationsReceived,
            view::onConversationsError
        )
    }

    override fun registerChat(chatId: String?) {
        // A null id skips the call, so the notification handler never receives a missing chat id.
        chatId?.run {
            notificationHandler.registerChat(this)
        }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.run {
            notificationHandler.unregisterChat(this)
        }
    }
}
