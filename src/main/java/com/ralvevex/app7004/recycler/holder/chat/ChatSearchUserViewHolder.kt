/*
 * bind records the user and fills the name and photo. The listener is set once in init and passes
 * the user from the latest bind to the search's listener. Before any bind, a tap does nothing.
 */
package com.ralvevex.app7004.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.fullName
import com.ralvevex.app7004.recycler.adapter.chat.ChatSearchAdapter

/**
 * A found user with no conversation yet: photo and name; a tap starts a conversation.
 */
class ChatSearchUserViewHolder(root: View, private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val userName = root.findViewById<TextView>(R.id.user_name)
    private var user: NewUserConversationModel? = null

    init {
        // The field is read when tapped, so a recycled holder reports the user it shows now.
        root.setOnClickListener { user?.let { onSendMessageClickListener.onCreateConversationClicked(it) } }
    }

    fun bind(model: NewUserConversationModel) {
        user = model
        userName.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.imageName, R.drawable.placeholder_user_image)
    }
}
