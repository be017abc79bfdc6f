/*
 * Chat search screen variant that supplies its own layout and sends the title to a substance
 * toolbar instead of the base toolbar.
 */
package com.ralvevex.app7004.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_chat_search_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The substance toolbar is set up together with the base toolbar before the base class
        // runs its own view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }
}
