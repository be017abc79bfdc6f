/*
 * Shows another user's profile in the substance style, with a custom toolbar and a title layout
 * that carries the name and avatar. The fragment is built by newInstance, with the user id packed
 * by the base class.
 */
package com.ralvevex.app7004.fragment.profile.userprofile

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile
import com.ralvevex.app7004.model.account.userprofilemodel.fullName
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceTitleLayout
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val substanceTitleLayout by view<SubstanceTitleLayout>(R.id.substance_title_layout)

    override fun getLayoutId() = R.layout.fragment_user_profile_substance

    companion object {

        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            val fragment = SubstanceUserProfileFragment()
            val argumentsBundle = BaseUserProfileFragment.getArgumentsBundle(userId)
            fragment.arguments = argumentsBundle
            return fragment
        }
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title is set on the substance toolbar layout rather than on the plain toolbar passed
        // to initSubstanceToolbar.
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // The profile is stored first so the base class's send message button can use it. Unlike
        // the substance my-profile screen, no location or collapsible setting is applied to the
        // title layout here.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(userProfile.fullName())
        initUserAvatar(substanceTitleLayout.imageView, userProfile.imageName)
    }
}
