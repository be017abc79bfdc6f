/*
 * Supplies the shared base for page section rows: a title, a description, a share checkbox and a
 * nested list of section buttons. Subclasses fill in only the photo area. The constructor wires
 * the nested list and the share click once per holder, then bind swaps in the section data. bind
 * must run before the share button is tapped, because the click reads the section stored there.
 */
package com.ralvevex.app7004.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app7004.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app7004.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7004.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * Set only in bind. A share click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var sectionItem: TabSectionsItem
    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)

    /**
     * One adapter per holder, created once and reused across every bind instead of being rebuilt.
     */
    protected var sectionButtonsRecyclerAdapter =
            SectionButtonsRecyclerAdapter(menuController)

    init {
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        // The spacing decoration is added once here. Adding it in bind would stack another offset
        // on each rebind.
        val buttonsMarginOffset =
                buttonsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsMarginOffset))

        // Styles the share checkbox through the main template before the click listener is
        // attached.
        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        // Toggles the section's share state and notifies listeners
        shareBtn.setOnClickListener {
            // The toggled state is computed first, so the posted event and the checkbox both carry
            // the new value. For example, unchecked → true is posted, then the box is checked.
            val isChecked = !shareBtn.isChecked
            EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
            shareBtn.isChecked = isChecked
        }
    }

    /**
     * isShowSharing only toggles the share button's visibility. The checked state is left as it
     * was.
     */
    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        item.let {
            sectionItem = it
            sectionNameTv.text = it.title
            sectionDescriptionTv.text = it.description
            shareBtn.setVisible(isShowSharing)

            initSectionPhotos(it)
            initSectionButtonsRecycler(it)
        }
    }

    /**
     * Implemented by subclasses to show or hide the section's media for the bound item.
     */
    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    /**
     * Passes the section's link-display flag before handing its button list to the reused adapter.
     */
    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        sectionButtonsRecyclerAdapter.run {
            isShowButtonsAsLink = sectionsItem.displayButtonsAsLink
            addAll(sectionsItem.buttons)
        }
    }
}
