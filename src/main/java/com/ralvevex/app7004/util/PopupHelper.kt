package com.ralvevex.app7004.util

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes
import com.ralvevex.app7004.util.extension.android.setVisible

private const val CLICK_BLOCK_MS = 1000L

/**
 * Ignores further clicks on this view for a second, so a quick second tap does not run the same
 * action twice.
 */
fun View.preventMultipleClick() {
    isEnabled = false
    postDelayed({ isEnabled = true }, CLICK_BLOCK_MS)
}

@JvmName("preventMultipleClickOn")
fun preventMultipleClick(view: View) = view.preventMultipleClick()

/**
 * Shows the menu under the anchor. Each (item id, visible, title string res) entry shows or hides
 * that item and, when the title is given, renames it.
 */
fun showPopup(@MenuRes menuRes: Int, anchor: View, listener: PopupMenu.OnMenuItemClickListener,
              itemsVisibility: List<Triple<Int, Boolean, Int?>> = emptyList()) {
    val popup = PopupMenu(anchor.context, anchor)
    popup.inflate(menuRes)
    itemsVisibility.forEach { (itemId, visible, titleRes) ->
        popup.menu.findItem(itemId)?.let { item ->
            item.isVisible = visible
            titleRes?.let { item.setTitle(it) }
        }
    }
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Shows contentView in a popup under this view. Each (view id, visible, action) entry shows or
 * hides that view of the content; a tap on it runs the action and closes the popup.
 */
fun View.showPopupWindow(contentView: View, items: List<Triple<Int, Boolean, () -> Unit>>): PopupWindow {
    val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    items.forEach { (viewId, visible, action) ->
        contentView.findViewById<View>(viewId)?.let { item ->
            item.setVisible(visible)
            item.setOnClickListener {
                popup.dismiss()
                action()
            }
        }
    }
    popup.showAsDropDown(this)
    return popup
}
