/*
 * Binds one section button to a styled Button that opens the button's URL when tapped.
 */
package com.ralvevex.app7004.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.addon.ButtonsItem
import com.ralvevex.app7004.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    /**
     * Returns the same Button held by this holder, after styling it through the main template and
     * setting its label.
     */
    fun bind(buttonsItem: ButtonsItem): Button {
        val button = this.button
        with(button) {
            menuController.mainTemplate.initButton(this, menuController)
            text = buttonsItem.name
            // Each bind replaces the previous listener, so a recycled row opens only the currently
            // bound URL.
            setOnClickListener {
                this.context.openUrl(buttonsItem.url)
            }
        }
        return this.button
    }
}
