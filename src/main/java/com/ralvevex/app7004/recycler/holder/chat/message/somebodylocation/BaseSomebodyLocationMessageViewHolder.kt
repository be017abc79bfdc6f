/*
 * Holds the binding shared by theme variants of another member's location message. bind fills the
 * looked-up views from a ChatMessage and resets the click listeners. Subclasses call super.bind
 * first, then tint messageContainer or add their own preview.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.setupMessageBackground
import org.greenrobot.eventbus.EventBus

/**
 * Row for a location sent by another member: their avatar, the address and the time; a tap opens
 * the point in a map app (OpenMapEvent).
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val messageContainer = root.findViewById<View>(R.id.location_message_container)
    protected val addressTv = root.findViewById<TextView>(R.id.address_tv)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)

    /**
     * Subclasses tint messageContainer.background after this returns, so the background from
     * setupMessageBackground must already be in place.
     */
    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)
        // A message without a location sets null text, which clears an address left by an earlier
        // message on this recycled row.
        addressTv.text = model.location?.address
        messageDate.text = getDefaultTime(model.createdOn)
        // Listeners are set on every bind so their lambdas capture the current model rather than
        // an earlier one.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only avatars of CLIENT members open a profile; taps on other avatars do nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        messageContainer.setOnClickListener {
            // Without coordinates the tap does nothing; opening the map is left to whoever
            // subscribes to OpenMapEvent.
            model.location?.coordinates?.let { EventBus.getDefault().post(OpenMapEvent(it)) }
        }
    }
}
