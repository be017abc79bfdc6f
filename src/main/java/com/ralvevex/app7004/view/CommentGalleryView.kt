/*
 * Inflates the gallery layout into this frame and binds one album file to it. The preview image
 * loads through the menu controller's image downloader, and the video marker is tied to the file
 * type. A tap opens the full-screen screen that matches the type.
 */
package com.ralvevex.app7004.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.AlbumFileType
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.gallery.albumfile.previewImage
import com.ralvevex.app7004.util.extension.android.setVisible

/**
 * The gallery file above its comments: its picture (a video shows its thumbnail with a play
 * marker), opened full screen on a tap, and the heart that pops up when it gets liked.
 */
class CommentGalleryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must be assigned before bindModel runs, because bindModel reads it at once and an unset
     * lateinit throws.
     */
    lateinit var menuController: MenuController

    /**
     * Public, unlike the other two views, so code outside this class can reach the like heart.
     */
    val animatedLikeView: ImageView
    private val imageView: ImageView
    private val videoMarker: View

    init {
        // The layout must be inflated first, since the three lookups below find ids inside it.
        inflate(context, R.layout.comment_gallery_view, this)
        animatedLikeView = findViewById(R.id.animated_like)
        imageView = findViewById(R.id.image)
        videoMarker = findViewById(R.id.video_marker_area)
    }

    fun bindModel(item: AlbumFile) {
        menuController.imageDownloader.downloadArtyGeekImage(imageView, item.previewImage(), R.drawable.image_placeholder)
        videoMarker.setVisible(item.type == AlbumFileType.VIDEO)
        // Setting the listener again on each bind replaces the old one, so a reused view opens the
        // file bound last.
        imageView.setOnClickListener {
            // A file with no name ignores the tap.
            val fileName = item.fileName ?: return@setOnClickListener
            when (item.type) {
                AlbumFileType.IMAGE -> menuController.navigationController.goImageFullScreen(imageView, fileName)
                // A video also passes its thumbnail; any other type falls to else and does
                // nothing.
                AlbumFileType.VIDEO -> menuController.navigationController.goVideoFullScreen(imageView, item.thumbnail, fileName)
                else -> Unit
            }
        }
    }
}
