/*
 * Substance-styled user-info header for a feed item that opens a popup menu from the menu button,
 * offering report on other users' feeds and edit and delete on the viewer's own.
 */
package com.ralvevex.app7004.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.MenuRes

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.showPopup
import com.ralvevex.app7004.view.feed.BaseFeedUserInfoView

import kotlin.Triple

class SubstanceFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    @MenuRes
    private val menuResource: Int = R.menu.menu_item_feed_substance

    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_substance_layout
    }

    /**
     * Base click handling runs first; menuBtn must be non-null whenever the menu button is
     * clicked, or the !! throws.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
        }
    }

    /**
     * Each Triple holds a menu item id, a visibility flag and a null third value; for example,
     * when isMyFeed() is true, report is hidden while edit and delete are shown.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Int?>> {
        return listOf<Triple<Int, Boolean, Int?>>(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }
}
