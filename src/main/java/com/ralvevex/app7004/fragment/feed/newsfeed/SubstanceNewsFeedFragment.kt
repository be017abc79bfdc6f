/*
 * Provides one styled variant of the news feed screen on top of BaseNewsFeedFragment by supplying
 * its layout, menu, title handling and list divider. Once the base view setup has run, it links a
 * SubstanceToolbarLayout to the menu controller and the base toolbar, and paints the list white.
 * The add-post menu item is shown only when the app settings allow posting, and choosing it opens
 * the new-post screen.
 */
package com.ralvevex.app7004.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_news_feed_substance

    @MenuRes
    override val menuResource = R.menu.menu_feed_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.staticToolbar)

    companion object {
        val TAG = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base implementation runs first, and only then are the custom toolbar and the
        // recycler adjusted.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the custom toolbar layout, not to the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached to a context when the decoration is
        // built.
        val dividerItemDecoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        return dividerItemDecoration
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(item)
    }

    /**
     * Visibility is set both ways, so the item reappears if canUserPostFeed is true on a later
     * menu preparation.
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

        // Every item, add-feed included, still goes on to the base handler, and its result is what
        // gets returned.
        return super.onOptionsItemSelected(item)
    }
}
