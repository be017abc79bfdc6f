/*
 * Lists an album's files in a uniform three-column grid inside the substance-style layout. It sets
 * up the substance toolbar and relies on the base fragment for everything else. Because it does
 * not override getItemSizes, it uses no staggered per-item sizes.
 */
package com.ralvevex.app7004.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Looked up by id in this fragment's layout, then handed to initSubstanceToolbar along with
     * the regular toolbar.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    /**
     * A plain grid gives every cell the same size, so no custom item sizes are needed.
     */
    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, SPAN_COUNT)

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_substance

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?) =
            SubstanceGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
    }
}
