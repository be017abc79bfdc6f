/*
 * Blueberry-styled variant of the album list that provides its own layout and styles the toolbar
 * together with a status bar view, using the brand settings from menuController.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryGalleryAlbumsFragment()
    }

    val statusBar: View by view(R.id.statusBar)

    override fun getLayoutId() = R.layout.fragment_gallery_albums_blueberry

    /**
     * Called from the base onViewCreated, after onAttach has set menuController.
     */
    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
