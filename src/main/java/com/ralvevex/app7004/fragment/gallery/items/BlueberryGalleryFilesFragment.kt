/*
 * Lists an album's files in a three-column vertical staggered grid. Each cell gets its own fixed
 * width and random height. getItemSizes keeps one cached list of layout params and tops it up from
 * the presenter each time it is asked, so cells that already exist keep their sizes. A full
 * rebuild happens only when the file count drops below the number of cached sizes.
 */
package com.ralvevex.app7004.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.util.extension.android.getScreenWidth
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Screen width split evenly across the columns with integer division, e.g. 1080 / 3 = 360. It
     * is computed on first access, which needs an attached activity.
     */
    private val itemWidth by lazy {
        activity!!.getScreenWidth() / SPAN_COUNT
    }

    /**
     * One entry per album file, in file order. It is reused across calls so that existing cells
     * keep their heights.
     */
    private val itemSizes = mutableListOf<ViewGroup.LayoutParams>()

    override fun initToolbar() =
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)

    override fun getItemSizes(): MutableList<ViewGroup.LayoutParams> {
        if (albumFiles.size - itemSizes.size < 0) { // fewer files than cached sizes: start over
            itemSizes.clear()
        }
        // Adds only the missing sizes. With 10 cached and 14 files it adds 4. Equal counts add
        // none. After a clear the difference is the full file count.
        itemSizes += presenter
                .generateStaggeredItemSizes(resources, albumFiles.size - itemSizes.size, itemWidth)
        return itemSizes
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_blueberry

    companion object {

        /**
         * Used both as the column count and as the divisor for the cell width.
         */
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?) =
            BlueberryGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
    }
}
