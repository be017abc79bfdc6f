/*
 * Shows gallery photos whose list is swapped as a whole through setItems, optionally with a
 * precomputed layout size per item. Holders get the image downloader and a click callback typed to
 * take a position.
 */
package com.ralvevex.app7004.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClickListener: (position: Int) -> Unit)
    : RecyclerView.Adapter<GalleryPhotoHolder>() {

    private val albumFiles = mutableListOf<AlbumFile>()
    /**
     * Kept index-aligned with albumFiles; null means holders are bound without a size.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount() = albumFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        val file = albumFiles[position]
        holder.bind(file, itemSizes?.get(position))
    }

    override fun getItemId(position: Int) = albumFiles[position].id.toLong()

    @UiThread
    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // Checked before any state changes, so a size mismatch throws with the old list and sizes
        // still in place.
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        // Size is captured before clearing so the removal notice covers the old rows: swapping 8
        // files for 3 reports 8 removed at 0 and then 3 inserted at 0.
        val currentAlbumFilesSize = this.albumFiles.size
        this.albumFiles.clear()
        this.albumFiles.addAll(albumFiles)

        notifyItemRangeRemoved(0, currentAlbumFilesSize)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        if (itemSizes != null) {
            val itemSizesSize = itemSizes.size
            require(albumFiles.size == itemSizesSize) { "itemSizes.size=$itemSizesSize must be the same as albumFiles.size=${albumFiles.size}" }
        }
    }
}
