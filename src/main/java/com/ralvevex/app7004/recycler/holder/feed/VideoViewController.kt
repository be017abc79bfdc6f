/*
 * Drives the video area of a feed item. setModel sizes the media container, styles the player
 * view, loads the thumbnail and builds the video URI from the first attachment's file name.
 * setExoPlayer then attaches a player, or none, and prepares it with that URI. setModel must run
 * before setExoPlayer, because model and source are lateinit. Without a player the thumbnail and
 * its play button are shown, and both that button and the fullscreen button open the video
 * fullscreen.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.model.feed.firstAttachment
import com.ralvevex.app7004.util.extension.model.feed.firstFileName
import com.ralvevex.app7004.util.extension.model.feed.firstThumbnail
import com.ralvevex.app7004.util.videoUrl
import com.ralvevex.app7004.view.feed.BaseFeedVideoView
import com.ralvevex.app7004.view.feed.adjustMediaContainerHeight
import com.ralvevex.app7004.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(
        private val menuController: MenuController,
        root: BaseFeedVideoView) {

    private val mediaContainer = root.findViewById<View>(R.id.media_container)
    private val videoSpv = root.findViewById<StyleablePlayerView>(R.id.videoStyleablePlayerView)
    private val thumbnailIv = root.findViewById<ImageView>(R.id.thumbnailView)
    private val thumbnailPlayBtn = root.findViewById<View>(R.id.thumbnailPlayButton)
    private val openFullscreenBtn = root.findViewById<View>(R.id.openFullscreenButton)

    private lateinit var model: FeedModel
    /**
     * Read by setExoPlayer to build the media source; set in setModel from firstFileName through
     * videoUrl.
     */
    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)

        this.model = model

        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))

        menuController.imageDownloader.downloadArtyGeekImage(thumbnailIv,
                model.firstThumbnail())

        openFullscreenBtn.setOnClickListener { openFullScreen(model) }

        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory,
                     playReqeustListener: (Unit) -> Unit) {
        videoSpv.player = exoPlayer

        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(source)
        // With a null player the media source is still created but never prepared.
        exoPlayer?.prepare(mediaSource)

        // The thumbnail is only shown while no player is attached
        thumbnailIv.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setVisible(exoPlayer == null)
        // The thumbnail play button opens fullscreen rather than playing inline.
        thumbnailPlayBtn.setOnClickListener { openFullScreen(model) }
    }

    fun openFullScreen(model: FeedModel) {
        menuController.navigationController.goVideoFullScreen(thumbnailIv,
                model.firstAttachment?.thumbnail, model.firstAttachment?.fileName!!)
    }
}
