/*
 * Declares an abstract factory for the gallery: album, file, pager and comments fragments, layout
 * and drawable IDs, comment and like texts, and the video player style. Subclasses supply every
 * member, and the class keeps no state.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7004.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7004.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    abstract fun createGalleryAlbumsFragment(): Fragment

    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    /**
     * position indexes into items, but the signature does not bound it, so it must stay within 0
     * until items.size.
     */
    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    @LayoutRes abstract fun getGalleryItemRes(): Int

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

    @LayoutRes abstract fun getFileLayoutId(): Int

    @DrawableRes abstract fun getCommentDrawable(): Int

    /**
     * The return type is nullable, so an override may return null, and callers must check for it
     * before resolving the plural resource.
     */
    @PluralsRes abstract fun getCommentsString(): Int?

    @StringRes abstract fun getShareString(): Int?

    @PluralsRes abstract fun getLikeString(): Int?

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

}
