/*
 * Gives the navigation drawer its violet row layout and one drawable resource ID for each drawer
 * entry. drawerViewHolder inflates the row from parent and passes only the controller's brand
 * colour to the shared SubstanceDrawerViewHolder, so the holder never receives the controller
 * itself.
 */
package com.ralvevex.app7004.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    /**
     * Each of these is a fixed drawable resource ID for one drawer entry, set once when the
     * template is created.
     */
    override val drawerBackToAdminIcon = R.drawable.ic_drawer_back_to_admin_violet

    override val drawerFeedIcon = R.drawable.ic_drawer_feed_violet

    override val drawerShopIcon = R.drawable.ic_drawer_shop_violet

    override val drawerGalleryIcon = R.drawable.ic_drawer_gallery_violet

    override val drawerBookingIcon = R.drawable.ic_drawer_booking_violet

    override val drawerEventIcon = R.drawable.ic_drawer_event_violet

    override val drawerChatIcon = R.drawable.ic_drawer_chat_violet

    /**
     * The addon entry is drawn with the pages icon.
     */
    override val drawerAddonIcon = R.drawable.ic_drawer_pages_violet

    override val drawerMyProfileIcon = R.drawable.ic_drawer_profile_violet

    override val drawerAboutIcon = R.drawable.ic_drawer_about_violet

    override val drawerMySettingsIcon = R.drawable.ic_drawer_settings_violet
}
