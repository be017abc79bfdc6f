/*
 * Shows one album as a list row: its name, a pluralized photo count and a preview image, and opens
 * that album when the row is tapped. The count is written only when the layout has a photos_count
 * view, since photosCount may be null.
 */
package com.ralvevex.app7004.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.util.extension.android.optionalView
import com.ralvevex.app7004.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title by view<TextView>(R.id.album_title)
    val photosCount by optionalView<TextView>(R.id.photos_count)
    val albumImage by view<ImageView>(R.id.album_preview)
    val root by view<View>(R.id.root)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount is passed twice, once to pick the plural form and once to fill the number in,
        // so 1 picks the singular text showing 1.
        photosCount?.text = this.root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        // The listener is set again on every bind, so a recycled holder opens the album it shows
        // now.
        root.setOnClickListener {
            menuController.navigationController.goGalleryAlbum(album)
        }
    }
}
