/*
 * Blueberry-styled addon screen: it supplies its own layout and placeholder image, sets up the
 * toolbar and status bar through a shared helper, and writes titles straight onto the toolbar.
 */
package com.ralvevex.app7004.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAddonFragment : BaseAddonFragment() {
    private val statusBar: View by view(R.id.status_bar_item)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes() = R.layout.fragment_addon_blueberry

    override fun getDefaultImage() = R.drawable.ic_blueberry_placeholder

    companion object {

        @JvmStatic
        fun newInstance(pageId: PageId) = BlueberryAddonFragment().apply {
            arguments = Bundle().apply {
                putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId)
            }
        }
    }
}
