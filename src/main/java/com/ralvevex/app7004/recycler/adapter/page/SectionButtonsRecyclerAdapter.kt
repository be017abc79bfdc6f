/*
 * Lists ButtonsItem entries either all as button links or all as text links; onCreateViewHolder
 * builds a holder for the type getItemViewType reports and onBindViewHolder casts back to it. The
 * text-link layout id comes from menuController.mainTemplate, while the button layout is fixed.
 */
package com.ralvevex.app7004.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.addon.ButtonsItem
import com.ralvevex.app7004.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app7004.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttonsList = mutableListOf<ButtonsItem>()
    /**
     * Defaults to false, so rows show as buttons until a caller sets it.
     */
    internal var isShowButtonsAsLink = false

    /**
     * Replaces the list rather than appending, and rebinds every row with the flag value current
     * at this call.
     */
    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than the two constants throws IllegalArgumentException.
        return when(viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(
                    R.layout.item_section_button_link), menuController)

            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()),
                    menuController)

            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no else branch an unknown type binds nothing; each cast holds because the holder
        // was created for the same view type.
        when(getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])

            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    /**
     * One flag decides the type for every row: when isShowButtonsAsLink is true all rows use the
     * text-link holder, otherwise all use the button holder. Set it before addAll so that the
     * notifyDataSetChanged call there applies the new type.
     */
    override fun getItemViewType(position: Int) = if (isShowButtonsAsLink) TEXT_LINK_VIEW_TYPE else BUTTON_LINK_VIEW_TYPE

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }
}
