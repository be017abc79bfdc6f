/*
 * Shows one attachment tile in the post attachment list, drawing either a local file still on the
 * device or an attachment already on the server. bind stores the attachment, renders whichever
 * source applies, and points the remove button at the delete listener. Local image files also
 * point the crop button at the crop listener. Upload state appears through a progress area and an
 * upload-done overlay.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.file.FeedAttachment
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7004.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View, private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener)
    : RecyclerView.ViewHolder(root) {

    val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn = root.findViewById(R.id.button_remove) as FrameLayout
    private val removeIcon: ImageView = root.findViewById(R.id.icon_remove)
    private val videoMarkerView: View = root.findViewById(R.id.video_marker_area)
    private val progressView: View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay: View = root.findViewById(R.id.upload_done_overlay)
    private val cropView: View = root.findViewById(R.id.crop)

    private var attachment: FeedAttachment? = null

    init {
        // The remove button is styled once per holder; bind only swaps its click listener.
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment

        // A local (not yet uploaded) attachment takes precedence over the server one
        val localAttachment = attachment.localAttachment
        // If both sources are null, no views are rebound, so a recycled holder keeps the image and
        // visibilities of the item it showed before.
        if (localAttachment != null) {
            bindLocalAttachment(localAttachment)
        } else {
            val serverAttachment = attachment.serverAttachment
            if (serverAttachment != null) {
                bindServerAttachment(serverAttachment)
            }
        }
        // The listener is replaced on every bind, so it always refers to the attachment currently
        // shown.
        removeBtn.setOnClickListener { onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment) }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE

        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            // Videos show a bitmap built from the file path instead of loading the URI directly.
            val thumbnailBitmap = getThumbnailFromVideo(localAttachment.fileUri.path)
            imageView.setImageBitmap(thumbnailBitmap)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            // Only the image branch sets the crop listener; for videos cropView is GONE, so a
            // listener left from an earlier bind cannot be tapped.
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        // This test is independent of isUploading, so the progress area and the overlay can both
        // be visible at once.
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments get no crop or progress, and the overlay is always shown.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            // Videos load their server thumbnail and images load the file itself, both using
            // image_placeholder as the placeholder drawable.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail,
                    R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.fileName,
                    R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
