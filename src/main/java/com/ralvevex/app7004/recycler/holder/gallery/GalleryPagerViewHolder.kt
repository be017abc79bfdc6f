/*
 * Shows one full-screen gallery page, which holds an image, a played video or a hosted web video,
 * depending on the item type. bind makes only the matching view visible, then loads it. Every path
 * reports readiness through onImageLoadedListener, and a timed fallback reports it again. Touch
 * moves on the image report its zoom state to onImageZoomListener.
 */
package com.ralvevex.app7004.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.gallery.AlbumFileType
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.gallery.albumfile.previewImage
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.TouchImageView
import com.ralvevex.app7004.view.VideoHostingView
import com.ralvevex.app7004.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onImageZoomListener: (Boolean) -> Unit,
    private val onImageLoadedListener: (Boolean) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    /**
     * The video style comes from the gallery template and is applied once per holder, not on each
     * bind.
     */
    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                onImageZoomListener(image.isZoomed)
            }
        })
        val galleryTemplate = menuController.galleryTemplate
        videoView.setStyle(galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // Uses the same preview key as GalleryPhotoHolder's thumbnail, so a shared-element
        // transition can pair the two views.
        image.transitionName = item.previewImage()
        image.setVisible(item.type === AlbumFileType.IMAGE)
        videoView.setVisible(item.type === AlbumFileType.VIDEO)
        videoHostingView.setVisible(item.type === AlbumFileType.URL)
        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Clears any zoom left over from the item this holder showed before.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(), R.drawable.image_placeholder,
                        onLoadFinishedListener = { onImageLoadedListener(true) })
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                // Fires on any playback state change, so the first change already counts as
                // loaded.
                videoView.player.addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener(true)
                    }
                })
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                onImageLoadedListener(true)
            }
            else -> {
                // Other types show none of the three views, and only the delayed call below
                // reports them ready.
                Timber.e("Unexpected item.type=" + item.type)
            }
        }
        // Reports the page ready after SHOW_FRAGMENT_TIMEOUT even if loading never finishes. The
        // listener may therefore get true more than once for one bind, and must accept repeats.
        image.postDelayed({ onImageLoadedListener(true) }, SHOW_FRAGMENT_TIMEOUT)
    }

    companion object {
        /**
         * In milliseconds, as postDelayed expects, so the fallback fires after 5 seconds.
         */
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
