/*
 * Declares a gallery pager fragment with its own violet layout and a close button that navigates
 * back. Its factory passes the item list and the starting position through the base argument
 * helper.
 */
package com.ralvevex.app7004.fragment.gallery.pager

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn by view<View>(R.id.closeButton)

    /**
     * Overrides the base action bar setup so that a tap on the close button goes back through the
     * navigation controller.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener {
            menuController.navigationController.goBack()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_item_pager_violet
    }

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet =
            GalleryPagerFragmentViolet().apply {
                arguments = BaseGalleryPagerFragment.createArguments(items, pos)
            }
    }
}
