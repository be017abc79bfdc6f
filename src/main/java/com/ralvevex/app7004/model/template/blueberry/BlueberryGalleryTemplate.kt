/*
 * Supplies the Blueberry-styled pieces of the gallery screens by overriding
 * AbstractGalleryTemplate. It returns layout ids for album and photo rows, creates the albums,
 * files, pager and comments fragments, and gives the resource ids for the comment icon and the
 * comment, like and share labels. Each call returns a resource id or a new object, and no state is
 * kept between calls. The pager is the shared GalleryPagerFragmentEssential, not a
 * Blueberry-specific fragment.
 */
package com.ralvevex.app7004.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app7004.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryItemRes() = R.layout.item_gallery_album_blueberry

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment = BlueberryGalleryAlbumsFragment.newInstance()

    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment = BlueberryGalleryFilesFragment.newInstance(album)
    /**
     * The list and start position are forwarded unchanged, and no range check is made on position
     * here.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

    override fun getFileLayoutId() = R.layout.item_gallery_photo_blueberry

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        // The player style's first color comes from the base contract, so it follows the brand
        // color rather than a fixed resource.
        val brandColor = baseContract.brandColor
        val subTextColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! throws a NullPointerException if the scrubber drawable cannot be resolved, so
        // building the player style fails instead of passing null on.
        val timeBarScrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, subTextColor, timeBarScrubberDrawable)
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    override fun createCommentsFragment(galleryItem: AlbumFile) = BlueberryCommentsFragment.newInstance(galleryItem)

    /**
     * Comment and like labels are plurals resources, so the caller chooses the wording by count,
     * while the share label below is a plain string.
     */
    override fun getCommentsString() = R.plurals.COMMENT

    override fun getLikeString() = R.plurals.LIKE

    override fun getShareString() = R.string.SHARE
}
