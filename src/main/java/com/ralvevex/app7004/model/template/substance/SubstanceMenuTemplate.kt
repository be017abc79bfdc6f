/*
 * Supplies the Substance drawer: one icon resource per menu section and a factory for the drawer
 * row holder.
 */
package com.ralvevex.app7004.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * The icons are vals set once when the template is created and never change afterwards.
     */
    override val drawerFeedIcon: Int = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon: Int = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon: Int = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon: Int = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon: Int = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon: Int = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon: Int = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon: Int = R.drawable.ic_drawer_events_substance

    override val drawerBackToAdminIcon: Int = R.drawable.ic_substance_drawer_back_to_admin

    /**
     * Unlike the booking holders, this holder receives only menuController.brandColor, read when
     * the holder is created, not the controller itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }
}
