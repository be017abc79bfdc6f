/*
 * Draws one profile category tab: the icon, title and counter come from the category, the colors
 * come from the controller's brand color and gradient, and a click runs the listener from the
 * latest bind. The click handler is attached once in init and reads a lateinit field, so bind must
 * run before any click is delivered.
 */
package com.ralvevex.app7004.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.CategoryInformationModel
import com.ralvevex.app7004.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val baseProfileTabView: BaseProfileTabView = root.findViewById(R.id.tab_item)
    private val defaultTitles: Array<String> = root.resources.getStringArray(R.array.profile_category_titles)
    private lateinit var onCategoryClickedListener: () -> Unit
    init {
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType is used as an index into profile_category_titles, so type 2 shows the third
        // title, and a type outside the array throws.
        val s = defaultTitles[categoryType]
        baseProfileTabView.setTitle(s)
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)
        // Every bind sets either the selected or the default state, so a recycled tab never keeps
        // the previous row's state.
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }
}
