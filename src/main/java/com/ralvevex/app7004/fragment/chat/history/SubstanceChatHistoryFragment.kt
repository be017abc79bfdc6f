/*
 * Supplies the Substance-styled chat history screen on top of the shared base fragment. It picks
 * its layout and sets up the substance toolbar layout around the plain toolbar from the menu
 * controller. It also colors the placeholder button with the brand gradient.
 */
package com.ralvevex.app7004.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun getLayoutRes() = R.layout.fragment_substance_chat_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    /**
     * Writes to the plain Toolbar, unlike the Substance chat room screen, which sends its title
     * through the substance toolbar layout.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    companion object {
        fun newInstance(): SubstanceChatHistoryFragment {
            return SubstanceChatHistoryFragment()
        }
    }
}
