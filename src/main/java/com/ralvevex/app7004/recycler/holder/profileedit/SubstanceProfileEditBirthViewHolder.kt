/*
 * Shows one text row in a list with a marker that is visible only when the row is selected.
 */
package com.ralvevex.app7004.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val dataView: TextView by view(R.id.data)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(value: CharSequence, isSelected: Boolean) {
        dataView.text = value
        // Unselected rows also get the marker hidden, so a recycled holder never keeps the
        // previous row's marker.
        selectedView.setVisible(isSelected)
    }
}
