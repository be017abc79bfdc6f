/*
 * Shows a strip of gallery thumbnails for server attachments and tracks which one is selected.
 * Before rows bind, setMenuController must have been called and setAttachments given at least two
 * items. Each bind passes its holder the image URL, the whole attachment list, the fixed media
 * dimension and whether its position is selected. updateItemByPosition moves the selection.
 */
package com.ralvevex.app7004.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.serverattachment.isVideo
import com.ralvevex.app7004.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    private var lastSelectedPosition = 0

    /**
     * Set only through setMenuController. Binding a row before that throws, because the lateinit
     * field is still unset.
     */
    private lateinit var menuController: MenuController

    private val attachments = arrayListOf<ServerAttachment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder
            = GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        // Videos show their thumbnail. Any other attachment uses its file name as the image
        // source.
        val url = if (attachment.isVideo) attachment.thumbnail else attachment.fileName
        holder.bind(position, url, menuController, mediaFileDimension, attachments, lastSelectedPosition == position)
    }

    override fun getItemCount() = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // Null, empty or single-item lists throw. For example, a list holding one image is
        // rejected.
        if ((attachments == null) || attachments.size <= 1)
            throw IllegalArgumentException("images must be not null and more than 1")

        this.attachments.clear()
        this.attachments.addAll(attachments)

        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun resetState() {
        // Only resets the index without redrawing. Rows show position 0 as selected on their next
        // bind.
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        // Selecting the same position again does nothing. Otherwise every row is redrawn, so the
        // old and new selection both update.
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}
