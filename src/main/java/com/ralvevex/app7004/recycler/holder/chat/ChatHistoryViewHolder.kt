/*
 * bind stores the conversation and fills the row. receiveNewMessage writes the new message into
 * that stored conversation before redrawing, and the preview is read from it. The tap listener is
 * set once and looks up the stored conversation when tapped. Subclasses change only where a tap
 * leads, by overriding onConversationClicked.
 */
package com.ralvevex.app7004.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.chatmember.fullName
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.getLastMessageChatHistory

/**
 * A conversation row: the other member's photo and name, the last message's preview and time, and
 * an unread mark while the last message is someone else's and not seen. A tap opens the room.
 */
open class ChatHistoryViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val userName = root.findViewById<TextView>(R.id.user_name)
    private val lastMessageTv = root.findViewById<TextView>(R.id.last_message)
    private val messageDate = root.findViewById<TextView>(R.id.message_date)
    private val unreadIndicator = root.findViewById<View>(R.id.unread_indicator)
    /**
     * Null until the first bind; taps and receiveNewMessage do nothing until then.
     */
    private var conversation: ChatConversationModel? = null

    init {
        // The lambda reads the field when tapped, so a recycled holder opens the conversation it
        // shows now.
        root.setOnClickListener { conversation?.let { onConversationClicked(it) } }
    }

    protected open fun onConversationClicked(conversation: ChatConversationModel) =
            menuController.navigationController.goExistedChatRoom(conversation)

    fun bind(model: ChatConversationModel) {
        conversation = model
        val myId = menuController.accountManager.restoreAccount()?.id
        // A member is dropped only if it is a CLIENT with the signed-in id. Example: admin 5 and
        // client 9, with myId 9, leave only admin 5.
        val others = model.members.filter { it.memberType != MemberType.CLIENT || it.id != myId }
        // A client-to-admin room with nobody else left shows SUPPORT; in other types an empty list
        // gives an empty name.
        userName.text = if (model.type == ChatConversationModel.Type.CLIENT_TO_ADMIN && others.isEmpty())
            itemView.context.getString(R.string.SUPPORT) else others.joinToString(", ") { it.fullName }
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, others.firstOrNull()?.imageName,
                R.drawable.placeholder_user_image)
        showLastMessage(model.lastMessage)
    }

    /** Puts a message that arrived for this conversation in place of the last one. */
    fun receiveNewMessage(message: ChatMessage) {
        conversation?.lastMessage = message
        showLastMessage(message)
    }

    private fun showLastMessage(message: ChatMessage?) {
        val model = conversation ?: return
        // The preview comes from the stored conversation, so receiveNewMessage must set
        // lastMessage first.
        lastMessageTv.text = if (message == null) "" else getLastMessageChatHistory(model, itemView.context)
        messageDate.text = if (message == null) "" else getDefaultTime(message.createdOn)
        // INVISIBLE keeps the mark's space, so the row's layout doesn't shift.
        unreadIndicator.visibility = if (message != null && !message.isOwn && message.status != MessageStatus.SEEN)
            View.VISIBLE else View.INVISIBLE
        unreadIndicator.background?.setTint(menuController.brandColor)
    }
}
