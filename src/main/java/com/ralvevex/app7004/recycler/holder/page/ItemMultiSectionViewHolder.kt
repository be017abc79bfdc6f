/*
 * Shows a section's preview image for a multi-section page row, on top of the shared section
 * binding. Attachments are converted into file models to choose the video overlay and to feed the
 * full-screen gallery, which opens when the preview is tapped. The image itself is loaded through
 * the menu controller's downloader.
 */
package com.ralvevex.app7004.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.adapter.ToGeekFileConverter
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController)
    : BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon: View = itemView.findViewById(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val previewItem = sectionItem.imagePreview
        // A null or empty preview hides the whole image card and skips all attachment work.
        if (previewItem.isNullOrEmpty()) {
            multiSectionImageCv.setVisible(false)
            return
        } else {
            // The converter is created on each bind, and attachments are converted fresh for every
            // section shown.
            val converter = ToGeekFileConverter()
            val attachments = converter.convert(sectionItem.attachments)
            // Show the play icon when the first attachment is a video
            when (attachments.firstOrNull()?.type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE ->
                    videoIcon.setVisible(true)
                else -> videoIcon.setVisible(false)
            }
            multiSectionImageCv.setVisible(true)
            multiSectionIv.setVisible(true)
            // Tapping always opens the gallery at index 0, using the whole converted attachment
            // list.
            multiSectionIv.setOnClickListener {
                menuController.navigationController.goFullScreenGallery(multiSectionIv, attachments, 0)
            }
            // The download target is the preview string, not any attachment URL.
            menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, previewItem)
        }
    }
}
