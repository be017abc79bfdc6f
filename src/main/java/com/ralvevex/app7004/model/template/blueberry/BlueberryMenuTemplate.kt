/*
 * Builds the Blueberry drawer row by inflating item_blueberry_drawer into the given parent and
 * wrapping it in a BlueberryDrawerViewHolder, together with the menu controller's brand color.
 */
package com.ralvevex.app7004.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup) =
            BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.brandColor)
}
