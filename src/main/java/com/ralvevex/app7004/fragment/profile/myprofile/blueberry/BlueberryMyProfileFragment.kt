/*
 * Fills a collapsing-toolbar profile screen from an AppProfile delivered to onMyProfileReceived:
 * avatar, background image, name, location, then the base class's recycler and view pager setup.
 * The fragment hooks into base lifecycle steps (getLayoutId, getMenuId, initToolbar,
 * setToolbarTitle) and reaches navigation and image loading through menuController. An app-bar
 * offset listener shrinks the photo away when the bar is fully collapsed and shows the menu item
 * in its place, using isPhotoHidden so each switch animates once.
 */
package com.ralvevex.app7004.fragment.profile.myprofile.blueberry

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.util.initCollapsingToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainerFl by view<FrameLayout>(R.id.photo_container)
    private val photoIv by view<CircleImageView>(R.id.photo)
    private val userNameTv by view<TextView>(R.id.user_name)
    private val backgroundIv by view<ImageView>(R.id.background_image)
    private val userLocationTv by view<TextView>(R.id.user_location)
    private val userDataLl by view<LinearLayout>(R.id.user_data_layout)
    private val logOutProfileBtn by view<View>(R.id.logout_profile_button)
    private val editProfileBtn by view<View>(R.id.edit_profile_button_label)
    /**
     * True while the photo is scaled to 0 and the menu item is shown; the offset listener and
     * animatePhotoContainer keep both in step.
     */
    private var isPhotoHidden = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_blueberry
    }

    override fun getMenuId(): Int {
        return R.menu.menu_fragment_profile_blueberry
    }

    override fun initToolbar() {
        // The collapsing setup runs before the offset listener is added.
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                val totalScrollRange = this@BlueberryMyProfileFragment.appBarLayout.totalScrollRange
                // The offset runs from 0 when expanded to -totalScrollRange when collapsed, so
                // with a range of 400 an offset of -400 gives 1.0 and -200 gives 0.5. A range of 0
                // gives 0/0 = NaN, which matches no branch below.
                val percentageValue = Math.abs(i).toFloat() / totalScrollRange.toFloat()
                if (percentageValue == 1F && !isPhotoHidden) {
                    animatePhotoContainer(0F, true)
                } else if (percentageValue < 1F && isPhotoHidden) {
                    animatePhotoContainer(1F, false)
                } else if (percentageValue == 1F && isPhotoHidden) {
                    menuItem?.let {
                        it.isVisible = true
                    }
                }
            }
        })
    }

    /**
     * The visibility flag sets both the menu item and isPhotoHidden, so a hidden photo always
     * pairs with a shown item: (0F, true) collapses the photo, (1F, false) restores it.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val editItem : MenuItem = menu.findItem(R.id.menu_item_edit)
        // A menu item with an action view does not route clicks to onOptionsItemSelected by
        // itself, so the action view forwards them.
        val actionView : View = editItem.actionView
        actionView.setOnClickListener {
            onOptionsItemSelected(editItem)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        // Content is shown first, then the user data block slides in before the fields are filled.
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))

        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)

        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        // Logging out then navigates to the home page, in that order.
        logOutProfileBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
        editProfileBtn.setOnClickListener {
            menuController.navigationController.goEditProfile()
        }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        // The toolbar background drawable is passed as the third argument alongside the profile's
        // background image.
        menuController.imageDownloader
            .downloadArtyGeekImage(backgroundIv, appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }

    companion object {

        private const val PROFILE_ANIMATION_OFFSET = -370

        /**
         * The focusTab value reaches the fragment only through the arguments bundle built by the
         * base class.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val fragment = BlueberryMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }
    }
}
