/*
 * Shows the news feed with its own layout, menu, toolbar styling and vertical item spacing, built
 * on BaseNewsFeedFragment. After the base setup in onViewCreated, it styles the toolbar and status
 * bar. It shows the new-post button only when the presenter allows posting, and a click on that
 * button opens the new-post screen through the navigation controller.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(R.id.stBlueberry)
    private val newPostBtn: View by view(R.id.newPostButton)

    override val menuResource: Int
        @MenuRes
        get() = R.menu.menu_blueberry_cart

    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first; the lines after it use toolbar, presenter and menuController
        // from the base class.
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        newPostBtn.setVisible(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            // The brand tint is applied only when the button is shown.
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        // The listener is set whether or not the button is visible.
        newPostBtn.setOnClickListener { view -> onNewPostClicked(view) }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // Adds vertical spacing between feed items in the list.
        return VerticalSpaceItemDecoration(getContext())
    }

    private fun onNewPostClicked(view: View) {
        Timber.tag(TAG).v("onNewPostClicked")
        menuController.navigationController.goNewPost()
    }

    companion object {
        val TAG = BlueberryNewsFeedFragment::class.java.simpleName

        /**
         * JvmStatic lets Java callers use newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }
}
