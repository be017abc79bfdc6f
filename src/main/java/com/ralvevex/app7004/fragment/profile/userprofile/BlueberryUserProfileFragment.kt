/*
 * Shows another user's profile in the blueberry style: a collapsing toolbar over a background
 * image, a round photo and the user's name. The fragment is built by newInstance, with the user id
 * packed by the base class.
 */
package com.ralvevex.app7004.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile
import com.ralvevex.app7004.model.account.userprofilemodel.fullName
import com.ralvevex.app7004.util.initCollapsingToolbar
import com.ralvevex.app7004.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView by view<ImageView>(R.id.background_image)
    private val photoView by view<CircleImageView>(R.id.photo)
    private val userNameView by view<TextView>(R.id.user_name)

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry

    companion object {

        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            val fragment = BlueberryUserProfileFragment()
            val argumentsBundle = BaseUserProfileFragment.getArgumentsBundle(userId)
            fragment.arguments = argumentsBundle
            return fragment
        }
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes on the plain toolbar here, not on a custom layout.
        toolbar.title = title
    }

    /**
     * Switches the flipper to its content child and sets the fixed toolbar background. It then
     * stores the profile so the send message button can use it, loads the avatar and shows the
     * full name.
     */
    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }
}
