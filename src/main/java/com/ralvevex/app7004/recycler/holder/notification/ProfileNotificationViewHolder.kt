/*
 * Fills a profile notification row with the acting user's avatar, full name, action text and
 * relative action time. The avatar is either downloaded through the menu controller's image
 * downloader or replaced by a local placeholder, so a recycled row never keeps the previous user's
 * picture.
 */
package com.ralvevex.app7004.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app7004.model.account.mynotoficationmodel.fullName
import com.ralvevex.app7004.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        // A null or empty avatar name sets the bundled user placeholder. Otherwise the name is
        // handed to the downloader together with the image_placeholder drawable.
        model.userAvatarName.let {
            if (!it.isNullOrEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(userAvatarView, it, R.drawable.image_placeholder)
            } else {
                userAvatarView.setImageResource(R.drawable.placeholder_user_image)
            }
        }

        // The full name comes from the fullName extension on the notification model, not from a
        // single field.
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        // The stored action time is shown as relative text through getRelativeTime.
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
