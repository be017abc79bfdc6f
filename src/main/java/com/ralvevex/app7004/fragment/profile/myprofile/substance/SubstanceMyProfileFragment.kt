/*
 * Shows the signed-in user's own profile with the substance-styled toolbar and title header. The
 * fragment is built by newInstance, which passes a focus tab through the base class's arguments
 * bundle. When the base class delivers the profile, the header is filled in, then the recycler,
 * the view pager adapter and the pager are set up in that order. The options menu adds a logout
 * item that this class handles itself.
 */
package com.ralvevex.app7004.fragment.profile.myprofile.substance

import android.view.MenuItem

import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceTitleLayout
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val substanceTitleLayout by view<SubstanceTitleLayout>(R.id.substance_title_layout)

    override fun getLayoutId() = R.layout.fragment_my_profile_substance

    override fun getMenuId() = R.menu.menu_fragment_profile_substance

    companion object {

        /**
         * The focus tab is packed by the base class's getArgumentsBundle, so its bundle key lives
         * there rather than here.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            val argumentsBundle = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            fragment.arguments = argumentsBundle
            return fragment
        }
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(appProfile.fullName)
        substanceTitleLayout.setLocation(getLocation(appProfile))
        initUserAvatar(substanceTitleLayout.imageView, appProfile.imageName)
        substanceTitleLayout.setCollapsible(true)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout signs the user out first, then goes to the home page, and returns true so the
        // menu event goes no further. Any other item falls through to the base handling.
        if (item.itemId == R.id.menu_item_logout) {
            menuController.navigationController.run {
                goLogOut()
                goHomePage()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
