/*
 * Supplies the Substance-styled chat room screen on the shared base fragment. It picks the layout
 * and sets up the substance toolbar layout around the base toolbar. It also pads the message input
 * evenly and collapses the toolbar once the view is created. Titles go through the substance
 * layout rather than the plain toolbar.
 */
package com.ralvevex.app7004.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() = with(messageEdit) {
        // The label makes the fragment's resources supply the dimension, since an unqualified
        // resources inside with(messageEdit) would resolve to the EditText's own.
        val padding = this@SubstanceChatRoomFragment.resources
            .getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        setPadding(padding, padding, padding, padding)
    }

    override fun getLayoutResId() = R.layout.fragment_chat_room_substance

    companion object {
        fun newInstance(conversationData: ChatConversationData) : SubstanceChatRoomFragment {
            return SubstanceChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
