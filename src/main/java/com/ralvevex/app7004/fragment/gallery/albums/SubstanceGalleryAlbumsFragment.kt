/*
 * A gallery albums screen that uses the substance layout and sets up its substance toolbar through
 * a shared helper. The helper gets the menu controller together with both toolbar views.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {
    /**
     * Looked up by view id, so it is only usable once the layout has been inflated.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment = SubstanceGalleryAlbumsFragment()
    }
}
