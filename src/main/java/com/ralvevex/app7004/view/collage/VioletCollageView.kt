/*
 * Shows up to four attachment images in the fixed set of image views from the violet_collage_view
 * layout. setAttachments fills the slots in order and hides unused ones. It loads each picture
 * through the menu controller's image downloader, and a tap opens the full-screen gallery at that
 * slot's index. setMenuController must run before setAttachments, because the lateinit controller
 * is read there.
 */
package com.ralvevex.app7004.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.adapter.ToGeekFileConverter
import com.ralvevex.app7004.util.extension.android.inflateAndAttach
import com.ralvevex.app7004.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttrs: Int = 0)
    : FrameLayout(context, attrs, defStyleAttrs), BaseCollageView {

    private lateinit var menuController: MenuController

    private val imageViews: Array<ImageView>

    init {
        inflateAndAttach(R.layout.violet_collage_view)
        imageViews = arrayOf(
            findViewById<ImageView>(R.id.imageView0),
            findViewById<ImageView>(R.id.imageView1),
            findViewById<ImageView>(R.id.imageView2),
            findViewById<ImageView>(R.id.imageView3))
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        val size = attachments.size
        // Any count from 0 to 8 passes this check, but nothing past the fourth attachment is
        // shown, since only four image views exist.
        if (size !in 0..8) {
            throw IllegalArgumentException("Unexpected items count: $size. Ony 2, 3 and 4 are supported.")
        }
        imageViews.forEachIndexed { i, imageView ->
            val attachment = attachments.getOrNull(i)
            // getOrNull gives null past the end of the list, so with two attachments slots 2 and 3
            // are hidden.
            if (attachment == null) {
                imageView.setVisible(false)
            } else {
                imageView.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(
                    imageView, getRelevantImage(attachment), R.drawable.image_placeholder)
                imageView.setOnClickListener {
                    // The whole list is converted, not only the four shown, and i picks the
                    // starting item. The listener is replaced on each call.
                    menuController.navigationController.goFullScreenGallery(
                        imageView, ToGeekFileConverter().convert(attachments), i)
                }
            }
        }
    }

    // Videos are shown by their thumbnail, everything else by its file
    private fun getRelevantImage(attachment: ServerAttachment): String? =
        if (attachment.type != ServerAttachmentType.VIDEO && attachment.type != ServerAttachmentType.YOUTUBE)
            attachment.fileName
        else
            attachment.thumbnail
}
