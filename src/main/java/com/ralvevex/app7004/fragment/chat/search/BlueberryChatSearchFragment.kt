/*
 * A search screen variant that supplies its own layout, writes the title into the toolbar and
 * styles the toolbar and status bar before the shared search setup runs.
 */
package com.ralvevex.app7004.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    override fun getLayoutResId() = R.layout.fragment_chat_search_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The status bar view is looked up in this fragment's own inflated layout.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance() = BlueberryChatSearchFragment()
    }
}
