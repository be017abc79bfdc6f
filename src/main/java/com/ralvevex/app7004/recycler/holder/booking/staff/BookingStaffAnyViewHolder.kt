/*
 * Row for the any-staff choice. It binds no staff data, tints its image background with the brand
 * color once when it is created, and leaves selection to the base bind.
 */
package com.ralvevex.app7004.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7004.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) :
        BaseBookingStaffViewHolder(root) {

    private val imageView: ImageView by view(R.id.image)

    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }

}
