/*
 * Provides another styled variant of the news feed screen on top of BaseNewsFeedFragment by
 * supplying its layout, menu, title handling and a line divider. After the base view setup, it
 * styles the base toolbar together with this layout's status bar view, and paints the list white.
 * The add-post menu item appears only when the app settings allow posting, and selecting it
 * navigates to the new-post screen.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_news_feed_violet
    @MenuRes
    override val menuResource = R.menu.menu_feed_violet

    private val statusBar by view<View>(R.id.statusBar)

    companion object {
        val TAG = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the base setup. The statusBar view from this variant's layout is styled
        // together with the base toolbar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // The title is set directly on the base toolbar, with no separate custom toolbar layout.
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // The divider drawable comes from ContextCompat, and context!! throws if the fragment is
        // detached at this point.
        val divider = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(divider)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(item)
    }

    /**
     * Visibility is assigned both ways, so each menu preparation follows the current
     * canUserPostFeed value.
     */
    private fun hidePostFeedIfNeed(item: MenuItem) {
        val appSettings = menuController.appConfigStorage.appSettings
        item.isVisible = appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }

        // All items, add-feed included, still reach the base handler, and its result is returned.
        return super.onOptionsItemSelected(item)
    }
}
