/*
 * Shows a fixed list of drawer items, with the row holder built by the menu controller's current
 * menu template, and lets callers change one item's counter in place.
 */
package com.ralvevex.app7004.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.DrawerItem
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>, private val menuController: MenuController) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder =
            menuController.menuTemplate.drawerViewHolder(menuController, parent)

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) = holder.bind(drawerItems[position])

    override fun getItemCount(): Int = drawerItems.size

    /**
     * Finds the first item of the given type and throws NoSuchElementException if none matches. It
     * then stores the counter on that item and redraws only that row.
     */
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        val item = drawerItems.first { it.type == itemType }
        val position = drawerItems.indexOf(item)
        item.counter = counter
        notifyItemChanged(position)
    }

}
