/*
 * Base fragment for another user's profile. It reads the user id from its arguments, builds a
 * presenter over the account repository and asks it for that user's profile. Subclasses show the
 * received profile and must pass it to getUserModel. The send message button needs that stored
 * profile, either to open its existing conversation or to start a new chat built from it.
 */
package com.ralvevex.app7004.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.profile.BaseProfileFragment
import com.ralvevex.app7004.model.account.usermodel.fromUserProfile
import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile
import com.ralvevex.app7004.util.extension.android.view

import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    private lateinit var presenter: BaseUserProfileContract.Presenter

    /**
     * Zero until getBundleData reads the id from the arguments.
     */
    private var userId = 0
    private lateinit var userProfile: UserProfile

    private val sendMessageBtn by view<Button>(R.id.send_message_button)

    companion object {

        val TAG = BaseUserProfileFragment::class.java.simpleName
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        fun getArgumentsBundle(userId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(USER_ID_EXTRA, userId)
            return bundle
        }
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter() = presenter

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        sendMessageBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            val conversation = userProfile.conversation
            // A profile that has a conversation reopens that chat room. Without one, a new chat
            // room is started from a user model made from the profile.
            if (conversation != null) {
                navigationController.goExistedChatRoom(conversation)
            } else {
                navigationController.goInitialChatRoom(userProfile.fromUserProfile())
            }
        }
    }

    override fun getBundleData() {
        // Bundle.getInt returns 0 when the key is absent, so a fragment built without
        // getArgumentsBundle requests user 0. The arguments bundle itself must be set, or the !!
        // throws.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun updateTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    // Keeps the received profile for the send message button
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }
}
