/*
 * Abstract base fragment for profile screens. It inflates the subclass layout and holds the enter
 * transition until the avatar image loads or the profile request fails. On view creation it runs
 * the subclass setup hooks in a fixed order, ending with the profile request. A ViewFlipper
 * switches between a no-data child on errors and a content child that subclasses show on success.
 * The host activity must implement MenuController, which supplies the image downloader, and the
 * toolbar title is refreshed on every resume.
 */
package com.ralvevex.app7004.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout

import timber.log.Timber

abstract class BaseProfileFragment: BaseFragment(), BaseProfileView {
    companion object {
        /**
         * Indices into the flipper's children, so the layout's profile_view_flipper needs at least
         * three children for CONTENT_CHILD to be valid.
         */
        private const val CONTENT_CHILD = 2
        private const val NO_DATA_CHILD = 1
    }

    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)

    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    protected lateinit var title: String

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Delays the enter transition until the avatar image loads. startPostponedEnterTransition
        // is called from initUserAvatar's download callback or when the profile request fails.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // getBundleData, initToolbar and initPresenter all run before requestProfileData, so a
        // subclass can rely on its arguments, toolbar and presenter being set up when the request
        // is made.
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // updateTitle must assign the lateinit title before it is read on the next line, or
        // UninitializedPropertyAccessException is thrown.
        updateTitle()
        setToolbarTitle(title)
    }

    protected abstract fun getBundleData()
    protected abstract fun updateTitle()
    protected abstract fun initPresenter()
    protected abstract fun initToolbar()
    protected abstract fun requestProfileData()
    protected abstract fun setToolbarTitle(title: String)

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // The lambda passed to showSnackbar re-issues requestProfileData, which gives the failed
        // request a retry path.
        contentContainer.showSnackbar(errorId, errorMsg) {
            requestProfileData()
        }
    }

    /**
     * Subclasses call this once the profile data has arrived.
     */
    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader
                .downloadArtyGeekImage(imageView, imageName,
                        R.drawable.placeholder_user_image,
                        R.drawable.round_image_placeholder) {
                    // Releases the enter transition postponed in onCreateView once the downloader
                    // invokes this callback.
                    startPostponedEnterTransition()
                }
    }
}
