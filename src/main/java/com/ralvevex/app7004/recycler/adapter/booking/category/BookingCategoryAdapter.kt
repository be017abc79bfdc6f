/*
 * Lists booking categories. Each tap opens the booking services screen for that category. The row
 * layout is not fixed here: it comes from the current booking template held by menuController, and
 * the same controller is passed to every view holder. setBookingCategories copies the given list
 * into the adapter's own list and redraws everything.
 */
package com.ralvevex.app7004.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.BookingCategory
import com.ralvevex.app7004.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        // The active booking template decides which layout each category row inflates.
        val view = LayoutInflater.from(parent.context).inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        holder.itemView.setOnClickListener {
            // Navigation receives the category's id and title, read from the list at the moment of
            // the click.
            menuController.navigationController.goBookingServices(
                bookingCategories[position].id,
                bookingCategories[position].title
            )
        }
    }

    override fun getItemCount(): Int {
        return bookingCategories.size
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
