/*
 * Lists chat conversations with an item layout chosen by the main template, and supports two kinds
 * of binding. A full bind draws a row from its stored conversation model. A partial update hands
 * newly received messages to an already bound holder, and payloads passed with a change
 * notification select this path.
 */
package com.ralvevex.app7004.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7004.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()
    /**
     * Returns the adapter's own list, not a copy.
     */
    val conversations: ArrayList<ChatConversationModel>
        get() = items

    /**
     * Despite the name, this replaces the whole list before redrawing.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        val conversation = items[position]
        holder.bind(conversation)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        // Non-empty payloads skip the full bind: only ChatMessageReceivedEvent entries are
        // applied, and any other payload type is ignored. Empty payloads fall back to the full
        // bind.
        if (events.isNotEmpty()) {
            events.filterIsInstance<ChatMessageReceivedEvent>()
                    .forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            val conversation = items[position]
            holder.bind(conversation)
        }
    }

    override fun getItemCount(): Int = items.size

}
