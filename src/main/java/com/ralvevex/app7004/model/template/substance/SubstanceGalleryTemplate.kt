/*
 * Supplies the Substance look for the gallery: layout and icon ids for album and photo items, the
 * fragments for albums, for an album's files, for the pager and for comments, and the video player
 * style. The like, comment and share label ids are all null in this template.
 */
package com.ralvevex.app7004.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app7004.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app7004.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_substance
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_substance
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_substance_comments
    }

    /**
     * Returning null, which the Int? type allows, means no string resource is given for the like
     * label. The same holds for the comments and share labels below.
     */
    override fun getLikeString(): Int? {
        return null
    }

    override fun getCommentsString(): Int? {
        return null
    }

    override fun getShareString(): Int? {
        return null
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * album may be null and is forwarded unchanged to the files fragment.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    /**
     * position is passed as given alongside items, and no range check happens here.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    /**
     * Builds the same style as SubstanceFeedTemplate.getVideoViewStyle, including the !! that
     * throws if the scrubber drawable comes back null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, timeBarColor, scrubberDrawable)
    }
}
