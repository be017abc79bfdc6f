/*
 * Shows chat search results as one mixed list of existing conversations, users and a single
 * delimiter row stored as a null entry. Replacement methods clear the list for a new result set,
 * and pagination methods append to it. Each row's view type comes from the model itself, or from
 * the null entry for the delimiter. Both clickable holder types receive the send-message listener,
 * so clicks on either kind of row reach it.
 */
package com.ralvevex.app7004.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.search.BaseChatSearchModel
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app7004.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app7004.recycler.holder.chat.ChatSearchUserViewHolder
import timber.log.Timber

class ChatSearchAdapter(
        val menuController: MenuController,
        private val onSendMessageClickListener: OnSendMessageClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    // A null entry stands for the delimiter row
    private val chatSearchModels = ArrayList<BaseChatSearchModel?>()

    /**
     * Starts a fresh result set: previous rows, including any delimiter, are cleared.
     */
    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.run {
            clear()
            addAll(chatConversations)
        }
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.run {
            clear()
            addAll(userConversations)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing rows, including a delimiter if one is present. For example,
     * conversations [c1, c2], then addDelimeter and addUserPaginationList([u1]), give [c1, c2,
     * null, u1], and position 2 is drawn as the delimiter.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.run {
            addAll(userConversationModels)
        }
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.run {
            addAll(chatConversations)
        }
        notifyDataSetChanged()
    }

    /**
     * Adds at most one delimiter and does not notify, so it appears with the next notifying call.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) chatSearchModels.add(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).run {
            // The type must be one of the three constants; any other value, including an
            // unexpected viewType from a model, throws.
            when (viewType) {
                CONVERSATION_VIEW_TYPE -> {
                    val view = inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false)
                    ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
                }
                USER_VIEW_TYPE -> {
                    val view = inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false)
                    ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
                }
                DELIMETER_VIEW_TYPE -> {
                    val view = inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                    ChatSearchDelimeterViewHolder(view)
                }
                else -> throw IllegalArgumentException("View type not found")
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        val model = chatSearchModels[position]
        // Delimiter rows have nothing to bind. The casts rely on each model's viewType agreeing
        // with its class, so a mismatch fails with a ClassCastException.
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> (holder as ChatSearchConversationViewHolder).bind(model as ChatConversationModel)
            USER_VIEW_TYPE -> (holder as ChatSearchUserViewHolder).bind(model as NewUserConversationModel)
        }
    }

    /**
     * A non-null model supplies its own viewType, which is used as is; null maps to the delimiter
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE

    override fun getItemCount(): Int = chatSearchModels.size

    /**
     * Both clickable holder types receive this listener; its two methods take a
     * ChatConversationModel or a NewUserConversationModel respectively.
     */
    interface OnSendMessageClickListener {
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
        fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel)
    }

}
