/*
 * Binds a link row: the one TextView shows the item's name, its text and its start drawable are
 * given the menu config's parsed colour, and a click passes the item's url to openUrl.
 */
package com.ralvevex.app7004.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.addon.ButtonsItem
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)

    /**
     * Returns the bound TextView itself. Because setOnClickListener replaces any earlier listener,
     * a recycled holder opens only the url of its latest item.
     */
    fun bind(buttonsItem: ButtonsItem): TextView {
        textLink.apply {
            val color = menuController.menuConfigStorage.menuConfig.parsedColor()
            // Index 0 of compoundDrawablesRelative is the start-side drawable, which is the left
            // one in left-to-right layouts.
            colorizeDrawable(compoundDrawablesRelative[0], color)
            setTextColor(color)
            text = buttonsItem.name
            setOnClickListener { context.openUrl(buttonsItem.url) }
        }
        return textLink
    }
}
