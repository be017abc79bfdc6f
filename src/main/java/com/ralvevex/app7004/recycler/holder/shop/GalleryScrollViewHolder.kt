/*
 * Renders one media tile of a product gallery. bind sizes the tile's frame to the given dimension,
 * shrinks the inner card to 90% of it, loads the image, marks videos with a play icon and animates
 * the card between its selected and unselected looks. Tapping the image opens the full-screen
 * gallery at this tile's index, so position must index the same attachments list that bind
 * receives.
 */
package com.ralvevex.app7004.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.adapter.ToGeekFileConverter
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.serverattachment.isVideo
import com.ralvevex.app7004.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(
            position: Int,
            imageName: String?,
            menuController: MenuController,
            mediaFileDimension: Int,
            attachments: List<ServerAttachment>,
            isSelected: Boolean
    ) {
        // position must be a valid index into attachments; otherwise this throws.
        playBtn.setVisible(attachments[position].isVideo)

        with(frameContainer.layoutParams) {
            height = mediaFileDimension
            width = mediaFileDimension
        }

        val cardSize = (mediaFileDimension * CARD_SCALE_RATIO)
        // The pivot sits at the bottom centre. With a dimension of 200 the card is 180 px and the
        // pivot is (90, 180), so scaling grows the card up and sideways while its bottom edge
        // stays put.
        card.pivotX = cardSize / 2
        card.pivotY = cardSize
        with(card.layoutParams) {
            height = cardSize.toInt()
            width = cardSize.toInt()
        }

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)

        // A selected card scales by 1/0.9 ≈ 1.11, which brings the 180 px card back to the full
        // 200 px frame at full opacity. An unselected card returns to its natural size at half
        // opacity.
        if (isSelected) {
            card.animate()
                    .scaleY(1 / CARD_SCALE_RATIO).scaleX(1 / CARD_SCALE_RATIO).alpha(1f)
                    .start()
        } else {
            card.animate().scaleY(1f).scaleX(1f).alpha(0.5f).start()
        }

        // The listener is replaced on every bind, so a recycled holder opens the gallery at its
        // current position.
        image.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(image,
                    ToGeekFileConverter().convert(attachments), position)
        }
    }

    companion object {

        private const val CARD_SCALE_RATIO = 0.9f
    }
}
