/*
 * Lists gallery albums in a list that callers fill through updateList, either replacing it or
 * appending a further page. The row layout comes from the gallery template, read once when the
 * adapter is built.
 */
package com.ralvevex.app7004.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = ArrayList<Album>()
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * With pagination false the list is cleared first, so 10 albums followed by 5 more with
     * pagination true gives 15 rows, while a later call without pagination leaves 5; the whole
     * list is redrawn either way and then returned.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        val items = this.items
        if (!pagination)
            items.clear()
        items.addAll(albums)
        notifyDataSetChanged()
        return items
    }

    fun isEmpty(): Boolean {
        return this.items.isEmptyOrNullCollection()
    }
}
