/*
 * Shows the staff member of a booking: the photo is requested through the controller's image
 * downloader with a fixed placeholder, and the name and comment are set as plain text.
 */
package com.ralvevex.app7004.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView = root.findViewById(R.id.staff_image)
    private val staffUserName: TextView = root.findViewById(R.id.staff_user_name)
    private val staffComment: TextView = root.findViewById(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        val downloader = menuController.imageDownloader
        // The image is requested again on every bind, with image_placeholder passed as the
        // fallback drawable, so a recycled holder is pointed at the new staff member's image.
        downloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
