package com.ralvevex.app7004.recycler.holder.chat

import android.view.View
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.recycler.adapter.chat.ChatSearchAdapter

/**
 * A found conversation: shown as in the history; a tap goes to the search's listener.
 */
class ChatSearchConversationViewHolder(root: View, menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : ChatHistoryViewHolder(root, menuController) {

    override fun onConversationClicked(conversation: ChatConversationModel) =
            onSendMessageClickListener.onOpenConversationClicked(conversation)
}
