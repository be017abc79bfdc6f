/*
 * Shows one album file as a grid thumbnail with a play badge for video and URL items. A click
 * reports the holder's adapter position to onItemClickListener.
 */
package com.ralvevex.app7004.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.network.ImageDownloader
import com.ralvevex.app7004.model.gallery.AlbumFileType
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.gallery.albumfile.previewImage
import com.ralvevex.app7004.util.extension.android.setVisible

class GalleryPhotoHolder(val root: View,
                         private val imageDownloader: ImageDownloader,
                         private val onItemClickListener: (Int) -> Unit) : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    /**
     * With itemSize given, the row height is set from it and the image is loaded resized to its
     * width and height. The width is used only for resizing, never for the layout. Without
     * itemSize, the default download is used.
     */
    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        if (itemSize != null) {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder, itemSize.width, itemSize.height, imageView)
        } else {
            imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(), R.drawable.image_placeholder)
        }
        play.setVisible(album.type === AlbumFileType.VIDEO || album.type === AlbumFileType.URL)
        imageView.setOnClickListener {
            // The position is read when the click happens, not captured at bind, so it follows
            // later moves. It can be RecyclerView.NO_POSITION while the item is being removed.
            onItemClickListener.invoke(adapterPosition)
        }
        imageView.transitionName = album.previewImage()
    }
}
