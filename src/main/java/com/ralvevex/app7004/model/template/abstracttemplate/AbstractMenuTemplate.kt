/*
 * Describes what a theme contributes to the navigation drawer: an optional drawable resource ID
 * for each drawer entry, plus a factory that builds the drawer's view holder from the
 * MenuController and the parent ViewGroup. Subclasses pick icons by overriding the open properties
 * and must implement the view holder factory.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    /**
     * Null means the theme sets no icon for this entry; the icon properties below default to null
     * the same way.
     */
    @DrawableRes
    open val drawerBackToAdminIcon: Int? = null

    @DrawableRes
    open val drawerFeedIcon: Int? = null

    @DrawableRes
    open val drawerShopIcon: Int? = null

    @DrawableRes
    open val drawerGalleryIcon: Int? = null

    @DrawableRes
    open val drawerChatIcon: Int? = null

    @DrawableRes
    open val drawerMyProfileIcon: Int? = null

    @DrawableRes
    open val drawerAboutIcon: Int? = null

    @DrawableRes
    open val drawerMySettingsIcon: Int? = null

    @DrawableRes
    open val drawerBookingIcon: Int? = null

    @DrawableRes
    open val drawerAddonIcon: Int? = null

    @DrawableRes
    open val drawerEventIcon: Int? = null

    @DrawableRes
    val drawerTourIcon: Int? = null

    fun drawerIconId() = 0

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> = emptyList()
}
