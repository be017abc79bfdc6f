/*
 * Declares a gallery pager fragment that uses the shared pager layout. Its factory builds the
 * fragment's arguments from the item list and the starting position through the base class helper.
 */
package com.ralvevex.app7004.fragment.gallery.pager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential =
            GalleryPagerFragmentEssential().apply {
                arguments = BaseGalleryPagerFragment.createArguments(items, pos)
            }

    }

}
