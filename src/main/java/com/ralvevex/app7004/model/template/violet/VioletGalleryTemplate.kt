/*
 * Supplies the violet gallery resources and screens: layout, drawable, plural and string resource
 * IDs, a video player style, and fragments for albums, for an album's files, for comments on a
 * file and for a pager over files. Each fragment method forwards its arguments unchanged to that
 * fragment's newInstance, and the class holds no state.
 */
package com.ralvevex.app7004.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.VioletCommentsFragment
import com.ralvevex.app7004.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_violet
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_violet
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    /**
     * This is a plural resource, so the caller must choose the form with a count, for example
     * getQuantityString(id, 3, 3). The same holds for LIKE below, while SHARE is a plain string
     * and needs no count.
     */
    override fun getCommentsString(): Int {
        return R.plurals.COMMENT
    }

    override fun getLikeString(): Int {
        return R.plurals.LIKE
    }

    override fun getShareString(): Int {
        return R.string.SHARE
    }

    /**
     * Built the same way as the feed template's style: the brand colour fills both colour slots,
     * the scrubber is the outlined drawable, and !! throws if that drawable comes back null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context) = PlayerViewStyle(
        baseContract.brandColor, baseContract.brandColor,
        ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment {
        return VioletGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * album may be null and is passed on unchanged, so the fragment decides what to show without
     * one.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    /**
     * position is forwarded without being checked against items, so callers should keep it between
     * 0 and items.size - 1.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }
}
