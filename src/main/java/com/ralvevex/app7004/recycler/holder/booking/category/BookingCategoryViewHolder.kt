/*
 * Binds a booking category row. It sets the title, then shows either the category image or a
 * placeholder when no image is given. The image is fetched through the menu controller's image
 * downloader, and that downloader is the only thing the controller is used for here.
 */
package com.ralvevex.app7004.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.booking.BookingCategory
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view

class BookingCategoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    
    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)
    
    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title
        // Null and empty strings both count as no image, so either one shows the placeholder.
        val hasImage = !(bookingCategory.image.isNullOrEmpty())
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        // Both visibilities are set on every bind, so a reused row never shows the image and the
        // placeholder together; only the download is skipped when there is no image.
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
