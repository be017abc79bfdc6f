/*
 * Feeds gallery files to a pager, one page per file, using a fixed layout. The zoom and
 * image-loaded callbacks, each taking a Boolean, are handed to every page holder when it is
 * created.
 */
package com.ralvevex.app7004.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class GalleryPagerAdapter(private val menuController: MenuController,
                          private val onImageZoomListener: (Boolean) -> Unit,
                          private val onImageLoadedListener: (Boolean) -> Unit)
    : RecyclerView.Adapter<GalleryPagerViewHolder>() {
    private val items = ArrayList<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager),
            menuController, onImageZoomListener, onImageLoadedListener)

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Replaces rather than appends: earlier files are dropped before the new ones are added, and
     * the whole pager is redrawn.
     */
    fun addAll(newItems: List<AlbumFile>) {
        this.items.clear()
        this.items.addAll(newItems)
        notifyDataSetChanged()
    }
}
