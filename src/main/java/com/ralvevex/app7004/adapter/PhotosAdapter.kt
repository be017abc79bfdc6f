/*
 * Builds one page view per GeekFile for a ViewPager, choosing by attachment type between a
 * downloaded image, an image with a play button, and a web video host next to the image. The play
 * button's entrance animation is coordinated between instantiateItem and showPlayButtonAnimation
 * through shared fields: whichever runs first records its state, and the other one starts the
 * animation. Pages are added to and removed from the container directly, and each inflated view is
 * itself the page key that isViewFromObject compares.
 */
package com.ralvevex.app7004.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * Created only for the first VIDEO page built; showPlayButtonAnimation clears it after running
     * it.
     */
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Set when showPlayButtonAnimation is called before any VIDEO page exists, so the first VIDEO
     * page runs its animation as soon as it is created.
     */
    private var shouldShowPendingAnimation = false
    /**
     * Once set, later VIDEO pages get no animation runnable, including pages rebuilt after
     * destroyItem.
     */
    private var isFirstInstantiated = false

    override fun getCount(): Int {
        return files.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.product_details_photo_item, container, false)
        val playButtonContainer = view.findViewById<View>(R.id.play_button_container)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val videoStubViewFlipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        val videoWebView = view.findViewById<VideoHostingView>(R.id.network_video_web_view)

        // transitionName needs API 21; only page 0 carries the shared product-image transition
        // name, and every other page gets the same fixed name so none of them matches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.transitionName = if (position == 0) container.resources.getString(R.string.transition_name_product_image) else "dummy_transition"
        }

        when (val file = files[position]) {
            is GeekFile -> {
                when (file.type) {
                    ServerAttachmentType.VIDEO -> {
                        Timber.d("instantiateItem VIDEO_TYPE")
                        // Only the first video page gets the pending play button animation
                        if (!isFirstInstantiated) {
                            isFirstInstantiated = true
                            pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                            if (shouldShowPendingAnimation) pendingPlayButtonAnimation?.run()
                        }
                        playButtonContainer.setVisible(true)
                        instantiateImageType(file, imageView)
                    }
                    ServerAttachmentType.IMAGE -> instantiateImageType(file, imageView)
                    ServerAttachmentType.YOUTUBE,
                    ServerAttachmentType.YOUKU -> {
                        Timber.d("instantiateItem YouTube/YouKu ${file.type}")
                        // For hosted video types the flipper moves to its next child; a null url
                        // leaves the web view without setup, but the play button and image are
                        // still shown.
                        videoStubViewFlipper.showNext()
                        file.url?.apply {
                            videoWebView.setupWebView(this, file.type)
                        }
                        playButtonContainer.setVisible(true)
                        instantiateImageType(file, imageView)
                    }
                    else -> {
                        Timber.d("instantiateItem UNKNOWN_TYPE")
                        imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
                    }
                }
            }
        }
        // Inserted at child index 0; the returned view is the object later handed to destroyItem
        // and isViewFromObject.
        container.addView(view, 0)
        return view
    }

    private fun instantiateImageType(componentFile: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView,
                componentFile.imageName, R.drawable.image_placeholder)
        imageView.setOnClickListener {
            // Reports viewPager.currentItem read at click time, not the position this page was
            // built for.
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    /**
     * Pops the play button in: it is set to zero scale, made visible, and then scaled to full size
     * in a posted callback, so the zero scale is applied before the animation starts.
     */
    private class PlayButtonAnimationRunnable constructor(private val mPlayButtonContainer: View) : Runnable {

        override fun run() {
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post {
                mPlayButtonContainer.animate()
                        .scaleX(1f)
                        .scaleY(1f)
            }
        }
    }

    override fun destroyItem(view: ViewGroup, pos: Int, `object`: Any) {
        view.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    interface OnPhotoClickedListener {

        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    /**
     * If the first VIDEO page already exists, its animation runs now and the reference is dropped
     * so this call cannot run it again; otherwise the request is stored for instantiateItem.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation?.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }
}
