/*
 * Row for one staff member, showing their photo or a placeholder and their name. Selection is
 * handled by the base bind, which this bind calls first.
 */
package com.ralvevex.app7004.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.Staff
import com.ralvevex.app7004.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView: CircleImageView by view(R.id.image)
    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        val image = staff.image
        // A null or empty image falls back to the user placeholder, and setting it here also
        // clears any photo left over from a recycled row.
        if (!image.isNullOrEmpty())
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.image_placeholder)
        else imageView.setImageResource(R.drawable.placeholder_user_image)

        nameView.text = staff.name
    }

}
