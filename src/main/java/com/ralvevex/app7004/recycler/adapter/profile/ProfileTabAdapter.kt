/*
 * Drives the profile screen's category tabs. addCategory appends a tab and sets its counter from
 * the AppProfile totals. Binding marks the tab at lastChosenPosition as chosen, and tapping
 * another tab moves that choice and reports the tapped position to onCategoryChangedListener.
 * decreaseCounter lowers one tab's counter in place, and tabs exist only once addCategory has been
 * called.
 */
package com.ralvevex.app7004.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.model.account.CategoryInformationModel
import com.ralvevex.app7004.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onCategoryChangedListener: (Int) -> Unit)
    : RecyclerView.Adapter<ProfileTabViewHolder>() {

    /**
     * Index in the tab list of the highlighted tab; it starts at the first tab.
     */
    var lastChosenPosition: Int = 0
    set(value) {
        // -1 is not a valid position and is ignored
        if (value != -1) {
            field = value
        }
    }

    private val modelList = mutableListOf<CategoryInformationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder =
        ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        // A new click lambda is made on each bind and holds the position it was bound at.
        holder.bind(modelList[position], lastChosenPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount(): Int = modelList.size

    /**
     *  Register category menu item. Get user amount of item.
     *
     *  @param tabCategory [Int] mark of its category.
     */
    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))
        modelList.first {  it.categoryType == tabCategory }
                .apply {
                    // Codes map 0 to feeds, 1 to purchases, 2 to bookings and 3 to wishes; any
                    // other code throws IllegalArgumentException.
                    counter = when (tabCategory) {
                        0 -> appProfile.amountOfFeeds
                        1 -> appProfile.amountOfPurchases
                        2 -> appProfile.amountOfBookings
                        3 -> appProfile.amountOfWishes
                        else -> throw IllegalArgumentException("$tabCategory is not supported")
                    }
                }

        notifyDataSetChanged()
    }

    fun decreaseCounter(categoryType: Int) {
        // Finds the tab by category type rather than by position; an unknown type changes nothing,
        // and only the matching row is redrawn.
        val index = modelList
                .indexOfFirst {
                    it.categoryType == categoryType
                }

        if (index != -1) {
            modelList[index].counter--
            notifyItemChanged(index)
        }
    }

    /**
     * Click on category menu item listener register.
     *
     * @param position [Int] pos of category.
     * @return [() -> Unit] click listener on category item.
     */
    private fun onCategoryClickRegister(position: Int): () -> Unit =
            { if (lastChosenPosition != position) {
                // Tapping the tab already chosen does nothing, so the listener fires only on a
                // real change; it receives the list position, not the category type.
                updateLastChosenPosition(position)
                onCategoryChangedListener.invoke(position)
            } }

    /**
     * Update last chosen category.
     *
     * @param position [Int] current position (shouldn't be -1).
     */
    private fun updateLastChosenPosition(position: Int) {
        // Both the new and old rows are refreshed. For example, with tab 0 chosen and tab 2
        // tapped, rows 2 and 0 rebind on a later layout pass, after the assignment below, so row 2
        // shows as chosen and row 0 does not.
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }

    companion object {
        private const val NO_PICKED = 0
    }
}
