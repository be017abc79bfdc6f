/*
 * Lists an album's files in a two-column grid with the violet layout. The grid has a transparent
 * background, added spacing and no scrollbar. The toolbar and status bar use the same
 * essential-style setup as the blueberry variant.
 */
package com.ralvevex.app7004.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7004.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    /**
     * Adds two decorations, one for space before items and one for space after, both sized from
     * the same card-margin dimension. The dimension is cut to an Int, so 12.5 becomes 12.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.apply {
            setBackgroundColor(Color.TRANSPARENT)
            addItemDecoration(SpaceBeforeItemsDecoration(resources
                    .getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            addItemDecoration(SpaceAfterItemsDecoration(resources
                    .getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            // Hides the scrollbar, which would otherwise show over the transparent background.
            isVerticalScrollBarEnabled = false
        }
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
            GridLayoutManager(context, SPAN_COUNT)

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_violet

    companion object {
        /**
         * Two columns, unlike the three used by the other gallery variants.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?) =
                VioletGalleryFilesFragment().apply {
                    arguments = getArgumentsBundle(album)
                }
    }
}
