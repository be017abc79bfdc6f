/*
 * Shows a section's attachments either in a single image view or in a swipeable view pager, and
 * sends taps on either into the full-screen gallery. The files list is rebuilt from the section's
 * attachments on each initSectionPhotos call. That same list is read by the image click, the pager
 * adapter and onPhotoClicked. Subclasses override the four visibility and setup hooks to toggle an
 * indicator as well, and @CallSuper requires each override to call the base version.
 */
package com.ralvevex.app7004.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.adapter.PhotosAdapter
import com.ralvevex.app7004.model.adapter.ToGeekFileConverter
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.model.file.geekFile.isVideoFile
import com.ralvevex.app7004.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleIv = itemView.findViewById<ImageView>(R.id.single_image_view)
    protected val sectionPhotoVp = itemView.findViewById<ViewPager>(R.id.section_photos_view_pager)!!
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    protected var files = arrayListOf<GeekFile>()

    init {
        // The lambda reads files when tapped, not at construction, so it opens whichever list the
        // latest bind set, always starting at position 0.
        singleIv.setOnClickListener { menuController.navigationController.goFullScreenGallery(singleIv, files, 0) }
    }

    // A single attachment is shown in the image view, several in the view pager.
    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)

        if (files.isNotEmpty()) {
            // Example: one attachment is shown in singleIv, and the play button is visible only if
            // that file is a video. Two or more attachments switch to the pager instead.
            if (files.size == 1) {
                hideViewPager()
                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.imageName)
                playBtn.setVisible(file.isVideoFile())
            } else {
                hideImageView()
                setupViewPager()
            }
        } else hideAllImageViews()
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }

    @CallSuper
    protected open fun hideAllImageViews() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideViewPager() {
        singleIv.setVisible(true)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper
    protected open fun hideImageView() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(true)
    }

    @CallSuper
    protected open fun setupViewPager() {
        sectionPhotoVp.apply {
            // The holder is passed as the adapter's OnPhotoClickedListener, so taps on pager
            // photos reach onPhotoClicked with the tapped position.
            val photosAdapter = PhotosAdapter(this, files, this@BaseItemSinglePageViewHolder, menuController)
            adapter = photosAdapter
            currentItem = 0
            // Passes null as the shared image, together with the pager's current page read at
            // click time.
            setOnClickListener { menuController.navigationController.goFullScreenGallery(null, files, currentItem) }
            photosAdapter.showPlayButtonAnimation()
        }
    }
}
