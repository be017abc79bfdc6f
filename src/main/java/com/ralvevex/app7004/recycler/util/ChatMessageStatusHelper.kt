/*
 * Sets up the status area of a chat message row. A message that failed to send shows only a retry
 * button. Any other status shows the creation time, with an icon on its left chosen by status.
 */
package com.ralvevex.app7004.recycler.util

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.util.getDefaultTime
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        // NOT_SENT hides the time entirely, so no status icon is drawn for it.
        if (status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false)
            messageDate.setVisible(true)
            // The time text is set before the icon, and both are refreshed on each call.
            messageDate.text = model.createdOn.getDefaultTime()
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * status may be null; it then falls to the else branch and clears the icons.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {

        when (status) {
            MessageStatus.SENT -> messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            MessageStatus.SEEN -> {
                // The seen icon is loaded fresh here and tinted with brandColor before it is
                // attached.
                val seenDrawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                colorizeDrawable(seenDrawable, brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(seenDrawable, null, null, null)
            }
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
