/*
 * Supplies the Blueberry-styled chat room screen on the shared base fragment, which provides the
 * toolbar and message input. This subclass picks the layout, styles the toolbar together with the
 * status bar, sets the input hint and shows titles directly in the toolbar.
 */
package com.ralvevex.app7004.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // The status bar is found in the created view on demand, so this must run only once the
        // fragment's view exists, because requireView throws otherwise.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    override fun getLayoutResId() = R.layout.fragment_chat_room_blueberry

    companion object {
        fun newInstance(conversationData: ChatConversationData) : BlueberryChatRoomFragment {
            return BlueberryChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
