/*
 * Builds one full-screen gallery page per GeekFile in the list, choosing the fragment class from
 * the file's attachment type.
 */
package com.ralvevex.app7004.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app7004.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app7004.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(fragmentManager: FragmentManager,
                                    private val mFiles: List<GeekFile>,
                                    private val mBaseContract: BaseContract) :
        FragmentStatePagerAdapter(fragmentManager) {

    /**
     * VIDEO files get a player fragment, and YOUTUBE and YOUKU get the hosting fragment built from
     * the URL. Every other type is shown as an image from its imageName. The non-null assertions
     * throw if the field that type needs is missing.
     */
    override fun getItem(position: Int): Fragment {
        val geekFile = mFiles[position]
        return when (geekFile.type) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(geekFile)
            ServerAttachmentType.YOUTUBE,
            ServerAttachmentType.YOUKU -> FullscreenGalleryVideoHostingFragment.newInstance(geekFile.url!!, geekFile.type)
            else -> FullscreenGalleryImageFragment.newInstance(geekFile.imageName!!)
        }
    }

    override fun getCount(): Int {
        return mFiles.size
    }
}
