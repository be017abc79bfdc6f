/*
 * Shows a day separator in the chat list: bind turns the item's date into a Joda LocalDateTime and
 * writes its default-locale formatted date into the chat_date text view.
 */
package com.ralvevex.app7004.recycler.holder.chat.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.DateItem
import com.ralvevex.app7004.util.getDefaultDateWithDefaultLocale
import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate = itemView.findViewById<TextView>(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // Joda's fromDateFields reads the date's fields in the default time zone.
        val messageDateTime = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(messageDateTime)
    }
}
