/*
 * Lists TabSectionsItem sections with one layout for all rows, picked from the row count: a
 * single-page holder from the main template for one section, the multi-section layout otherwise.
 * Every holder is bound with isShowSharing, fixed at construction.
 */
package com.ralvevex.app7004.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app7004.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController, private val isShowSharing: Boolean)
    : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()

    /**
     * With pagination true the new sections are appended after the current ones; with false the
     * list is replaced, and an empty sections list then clears it.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        sectionList.apply {
            if (!pagination) {
                clear()
            }
            addAll(sections)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(
                    parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)

            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    /**
     * The type follows itemCount, not position, so every row shares one type: with 1 section it is
     * single, and once a page brings the count to 3 every row becomes multi on the full redraw.
     */
    override fun getItemViewType(position: Int) = if (itemCount > 1) MULTI_SECTION_VIEW_TYPE else SINGLE_SECTION_VIEW_TYPE

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1

    }
}
