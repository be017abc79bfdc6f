/*
 * Inflates the header layout into itself and keeps its photo and name views. setUserAccount shows
 * the account's name. It asks the controller's image downloader to load the account's image, with
 * the placeholder as fallback, and without a downloader shows the placeholder alone.
 * setNoUserAccount shows the sign-in text with the placeholder.
 */
package com.ralvevex.app7004.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.account.acountmodel.userName

/**
 * The Substance drawer's header: the signed-in user's photo and name, or a sign-in prompt. The photo
 * is loaded through menuController, which must be set before setUserAccount.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var menuController: MenuController? = null

    private val photoView: ImageView
    private val nameView: TextView

    init {
        // Inflating with this as parent attaches the layout's children here and returns this view,
        // so the lookups search the inflated children.
        val view = View.inflate(context, R.layout.substance_drawer_user_profile_view, this)
        photoView = view.findViewById(R.id.photo)
        nameView = view.findViewById(R.id.user_name)
    }

    fun setUserAccount(account: Account) {
        nameView.text = account.userName()
        val imageDownloader = menuController?.imageDownloader
        if (imageDownloader != null) {
            imageDownloader.downloadArtyGeekImage(photoView, account.imageName, R.drawable.placeholder_user_image)
        } else {
            // Setting the placeholder even without a downloader keeps a photo from an earlier
            // account from staying on screen.
            photoView.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    fun setNoUserAccount() {
        nameView.setText(R.string.SIGN_IN)
        photoView.setImageResource(R.drawable.placeholder_user_image)
    }
}
