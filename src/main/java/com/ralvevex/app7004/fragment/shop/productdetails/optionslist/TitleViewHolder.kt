/*
 * Holds a group title row and writes the given name into its title view.
 */
package com.ralvevex.app7004.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val title: TextView = root.findViewById(R.id.title)

    fun bind(name: String) {
        title.text = name
    }
}
