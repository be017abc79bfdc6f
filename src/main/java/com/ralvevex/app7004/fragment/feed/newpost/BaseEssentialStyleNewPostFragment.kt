/*
 * Adapts the new-post screen to the essential style. It supplies a horizontal layout manager when
 * the base class asks for one. Before the base view setup runs, it sets a grey send icon and
 * initializes the toolbar and status bar. Titles are written straight to the toolbar.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment: BaseNewPostFragment() {

    protected val statusBar: View by view(R.id.essential_new_post_status_bar_space)

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * The icon and toolbar are configured before super.onViewCreated, so the base setup runs
     * against an already prepared toolbar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

}
