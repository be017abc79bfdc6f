/*
 * A gallery albums screen in the violet style. It sets up the toolbar and the status bar view
 * together and adds card-margin spacing before the items in the album list.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {
    private val statusBar: View by view(R.id.status_bar)

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_violet

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // toInt truncates the pixel size, so a margin of 12.75px becomes 12.
        val divider = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        // This runs after super.onViewCreated, so the recycler from the inherited setup is already
        // there. The decoration is added each time a view is created.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(divider))
    }

    companion object {
        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment = VioletGalleryAlbumsFragment()
    }
}
