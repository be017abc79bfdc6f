/*
 * Shows a list of text items where one row can be selected, and reports the position of each
 * tapped row to the callback passed to the constructor. setItems replaces the whole list. A tap
 * selects the tapped row, redraws it and the previously selected row, then invokes the callback.
 */
package com.ralvevex.app7004.recycler.adapter.profileedit

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(private val onProfileEditBirthClickListener: (Int) -> Unit) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    companion object {
        /**
         * Sentinel for "nothing selected yet". It equals no adapter position, so every row binds
         * as unselected until the first tap.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = mutableListOf<CharSequence>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder
            = SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        // The listener captures the position at bind time, so a tap reports the index the row had
        // when it was last bound. setItems leaves the selected index unchanged.
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        // Both notify calls only schedule rebinds, so storing the new position after them still
        // makes both rebinds see the updated selection.
        lastSelectedPosition = position
    }
}
