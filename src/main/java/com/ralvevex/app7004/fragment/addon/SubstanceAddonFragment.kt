/*
 * Adapts the shared addon screen to substances by supplying its own layout, placeholder image and
 * toolbar view, and sends title updates and toolbar setup to that view.
 */
package com.ralvevex.app7004.fragment.addon

import android.os.Bundle
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(com.ralvevex.app7004.R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getDefaultImage(): Int = com.ralvevex.app7004.R.drawable.ic_substance_placeholder

    override fun getLayoutRes() = com.ralvevex.app7004.R.layout.fragment_addon_substance

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int) = SubstanceAddonFragment().apply {
            val arg = Bundle()
            // The page id is stored under the inherited PAGE_ID_EXTRA key, so it stays in the
            // fragment's arguments when the fragment is recreated.
            arg.putInt(PAGE_ID_EXTRA, pageId)
            arguments = arg
        }
    }
}
