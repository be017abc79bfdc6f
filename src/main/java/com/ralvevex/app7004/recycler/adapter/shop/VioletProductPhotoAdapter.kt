/*
 * Feeds a list-style widget with photo tiles for GeekFile items, each showing the file's image
 * through the menu controller's image downloader, plus a play overlay for video files. getView
 * reuses the holder stored in a recycled view's tag or inflates a new view, and in both cases
 * records the holder under its current position in viewHolders. The extra getView(position) reads
 * that map, so it returns only views the widget has already requested.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.file.geekFile.isVideoFile
import com.ralvevex.app7004.util.extension.android.inflate
import com.ralvevex.app7004.util.extension.android.setVisible
import kotlinx.android.synthetic.main.item_violet_product_photo.view.*

class VioletProductPhotoAdapter(context: Context,
                                val menuController: MenuController) : ArrayAdapter<GeekFile>(context, 0) {

    // Holders of inflated item views, keyed by the position they are currently bound to
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val geekFile = getItem(position)
        return if (contentView != null) {
            // The tag set when the view was inflated makes this cast hold; a view without that tag
            // would throw ClassCastException.
            val holder = contentView.tag as ViewHolder
            // Removing by value drops the holder's old position key, so one holder never stays
            // listed under two positions.
            viewHolders.values.remove(holder)
            viewHolders[position] = holder
            holder.bind(geekFile)
            holder.itemView
        } else {
            val view = parent.inflate(R.layout.item_violet_product_photo)
            val holder = ViewHolder(view, menuController)
            view.tag = holder
            // Every bound view is recorded; rebinding a recycled view moves its map entry to the
            // new position.
            viewHolders[position] = holder
            holder.bind(geekFile)
            holder.itemView
        }
    }

    // Returns null for a position never bound, or one whose view has since been rebound to another
    // position.
    fun getView(position: Int): View? = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            // The overlay is shown only for video files and hidden otherwise, so a reused view
            // does not keep a stale overlay.
            itemView.playOverlayView.setVisible(geekFile.isVideoFile())
            menuController.imageDownloader
                    .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                            geekFile.imageName,
                            R.drawable.ic_violet_big_placeholder,
                            itemView.violetProductPhotoIv)
        }
    }
}
