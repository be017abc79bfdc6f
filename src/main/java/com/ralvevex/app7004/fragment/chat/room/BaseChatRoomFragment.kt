/*
 * Runs one chat conversation screen: it reads ChatConversationData from the arguments, builds the
 * presenter, adapter, refresh layout and bottom picker in onViewCreated, then asks for the
 * conversation and its messages. Presenter callbacks (messages received, send, edit, upload and
 * delete results) update the adapter. EventBus events between onStart and onStop bring in new
 * messages, typing notices, seen status and retries. Every send path (text, initial message,
 * upload, location) writes the shared messageToSend draft, and onMessageSending locks the input
 * until a result callback unlocks it through clearMessage. When a conversation has no id yet, it
 * takes its id from the first sent message the server returns, and later sends then use that id.
 */
package com.ralvevex.app7004.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.chat.ChatInitialMessage
import com.ralvevex.app7004.model.chat.ChatIsTypingModel
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7004.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app7004.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app7004.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app7004.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app7004.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app7004.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app7004.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app7004.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app7004.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app7004.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app7004.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.recycler.RecyclerTopScrolledListener
import com.ralvevex.app7004.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7004.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7004.service.ChatService
import com.ralvevex.app7004.util.AdjustKeyboardUtil
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.consolidateMessages
import com.ralvevex.app7004.util.getLastMessage
import com.ralvevex.app7004.util.getMessageForPreview
import com.ralvevex.app7004.util.isExistMoreThenOneMessage
import com.ralvevex.app7004.util.openMapApplication
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setInputAdjustResize
import com.ralvevex.app7004.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app7004.util.extension.android.showKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.listener.SimpleTextWatcher
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.view.ChatBottomPicker
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply only the toolbar setup and title. The presenter calls back into this class
 * through ChatRoomContract.View.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {
    companion object {
        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        /**
         * Argument key written by getChatConversationArgBundle and read back in onCreate.
         */
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        /**
         * Zoom level passed to openMapApplication when a location message is opened.
         */
        private const val DEFAULT_ZOOM_LEVEL = 17f
        /**
         * Duration handed to the shared IS_TYPING_EXECUTOR, which runs the hide of the typing
         * indicator queued in showIsTyping.
         */
        private const val SHOW_IS_TYPING_DURATION = 4000

        /**
         * Lives in the companion, so one executor is shared by every chat room instance.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)
        /**
         * Compared against System.currentTimeMillis() differences, so it is in milliseconds. A
         * keystroke at t sends a notice, one at t+1000 is skipped, and one at t+3001 sends again.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        /**
         * The layout is reversed, so position 0 is the newest message at the bottom.
         */
        private const val FIRST_ITEM_POSITION = 0

        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return bundle
        }
    }

    /**
     * Set only in onCreate. Its conversationId is changed in place once a pending conversation
     * gets a real id, and every later call reads the new value.
     */
    private lateinit var conversationData: ChatConversationData

    /**
     * Restored in onViewCreated. Its id is force-unwrapped in the send-error and preview paths.
     */
    private var account: Account? = null

    private lateinit var chatAdapter: ChatRoomAdapter

    private lateinit var presenter: ChatRoomContract.Presenter
    protected lateinit var menuController: MenuController

    /**
     * Latest page returned by the presenter. It stays null until the first load, so
     * isNeedToLoadMore answers false until then.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null

    /**
     * Refreshed by isNeedToLoadMore from the latest page and read by loadMoreItems. If a page
     * holds 20 messages, lastItemIndex is 19, and that message's id becomes the cursor for the
     * next older page.
     */
    private lateinit var messageList: List<ChatMessage>
    private var lastItemIndex: Int = 0

    /**
     * Set by loadMoreItems and cleared by both message callbacks and by onRefresh, so only one
     * page request runs at a time.
     */
    private var isLoading = false

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Shared draft that each send path overwrites. onMessageSentError and
     * attachUploadedFilesToModel read whichever draft was set last.
     */
    private lateinit var messageToSend: ChatCreateMessage
    /**
     * A non-null value puts the send button into edit mode. editMessagePosition is the adapter
     * position that the edited result replaces.
     */
    private var editMessage: ChatMessage? = null
    private var editMessagePosition = 0
    /**
     * Starts at 0, so the first keystroke always passes the interval check.
     */
    private var sentIsTypingTime = 0L

    /**
     * True between onResume and onPause. onMessageSentSuccess reads it to choose between
     * registerChat and unregisterChat.
     */
    private var isFragmentVisible = false

    // Notifies the conversation that the user is typing, at most once per interval
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // A conversation without an id has no target for the notice, so nothing is sent until
            // it has one.
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL
                    && conversationData.hasConversationId) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = System.currentTimeMillis()
            }
        }
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.rv_list)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)
    /**
     * Built in onViewCreated for each new view, so it always wraps the current view. The
     * activity is force-unwrapped.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * The arguments must carry the conversation data. Otherwise conversationData and
     * menuController stay uninitialized, and the first access in onViewCreated throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val args = arguments
        if (args != null) {
            val parcelable = args.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)
            if (parcelable != null) {
                conversationData = parcelable
                menuController = activity as MenuActivity
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this, menuController)

        account = menuController.accountManager.restoreAccount()
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Returns false so the touch is not consumed and still reaches the views below. Each touch
        // only triggers the seen check.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            false
        }

        placeholder.setColor(menuController.brandColor)

        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()
        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)

        messageEdit.showKeyboard()

        ChatService.tryConnect(context)

        requestConversation()
    }

    /**
     * A new chat with the admin first looks up the existing admin conversation. Every other case
     * goes straight to requestMessagesList, which shows the placeholder when there is still no id.
     */
    private fun requestConversation() {
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin) {
            presenter.requestConversationWithAdmin()
            return
        }
        requestMessagesList(null, false)
    }

    private fun initRecycler() {
        // reverseLayout true puts position 0 (newest) at the bottom, so older pages sit at higher
        // positions and the top of history is itemCount - 1.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        recycler.addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this))
        recycler.adapter = chatAdapter
        recycler.addItemDecoration(HorizontalSpaceItemDecoration(recycler.context))
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    /**
     * The picker reports clicks, picked URIs and locations back to this fragment through the
     * callbacks below.
     */
    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    override fun isNeedToLoadMore(): Boolean {
        val chatMessagePaginationResponseData = chatMessagePaginationResponse
        if (chatMessagePaginationResponseData != null) {
            val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
            messageList = chatMessagePaginationResponseData.data
            lastItemIndex = messageList.size - 1
            // Loads an older page only when no load is running, the server says more pages exist,
            // and the last visible position is the adapter's last, the top of all pages loaded.
            return (!isLoading && !chatMessagePaginationResponseData.isLast) &&
                    lastVisible == chatAdapter.itemCount - 1
        }
        return false
    }

    /**
     * Takes messageList and lastItemIndex as set by the isNeedToLoadMore call just before. It asks
     * for messages older than the last message of the latest page, with isPagination true.
     */
    override fun loadMoreItems() {
        isLoading = true
        val messageId = messageList[lastItemIndex].id
        requestMessagesList(messageId, true)
    }

    /**
     * The picker state is saved here and restored in onActivityCreated, once the views exist
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            bottomPicker.restoreState(savedInstanceState)
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onDestroyView() {
        chatAdapter.stopPlaying()
        // The pending hide of the typing indicator is dropped with the view it hides.
        IS_TYPING_EXECUTOR.cancel()
        super.onDestroyView()
    }

    /**
     * Greys out and locks the input and disables the send button until a success or error callback
     * runs clearMessage.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.let { it.hideKeyboard() }
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * For a conversation started without an id, the returned message supplies the id, so later
     * drafts go through conversationMessage. The call then matches onResume or onPause for the new
     * id, based on isFragmentVisible. The local unsent copy is removed before the server copy is
     * added, so the message is not shown twice.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        val hasConversationId = conversationData.hasConversationId
        if (!hasConversationId) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }

        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * selectItem(-1) clears the selection. The result replaces the row saved in
     * editMessagePosition when editing began.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    /**
     * Events are delivered to this fragment only while it is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    /**
     * Unlocks the input and also leaves edit mode, so the next send creates a new message.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * The input is cleared even on failure. The failed draft comes back as a retry item, typed
     * LOCATION when it carried a location and SIMPLE otherwise, and is added under this
     * conversation's id.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()
        val accountId = account!!.id
        val messageType = if (messageToSend.location == null) {
            MessageType.SIMPLE
        } else {
            MessageType.LOCATION
        }
        val message = createMessageToRetry(messageToSend, accountId, messageType)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * Stores the uploaded file on the model, then sends the draft with it as its attachment.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Only the send button is re-enabled. The uploading preview added in onUriReceived stays in
     * the list.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        context!!.showErrorToast(errorId, errorMsg)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * Reverses the caller's list in place before the adapter gets it.
     */
    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Changes the text color and all three focus flags, so the field cannot be typed in while a
     * send is in progress.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color = if (isEnable) {
            resources.getColor(android.R.color.black)
        } else {
            resources.getColor(R.color.edit_text_color_disabled)
        }
        messageEdit.setTextColor(color)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    /**
     * While the screen is visible, unregisterChat runs for this conversation, and onPause
     * registers it again. The title is set again on every resume.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        activity?.let { it.setInputAdjustResize() }
    }

    /**
     * Stops the refresh spinner and playback, hides the keyboard and switches the window to hidden
     * pan mode. onResume switches back to adjust-resize.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()
        activity?.let { it.hideKeyboard() }
        activity?.let { it.setInputHiddenAdjustPan() }
    }

    /**
     * The picker handles the result first and is then closed, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the newest page. An id with isPagination true asks for messages
     * older than it. Without a conversation id, no request is made and only the placeholder text
     * is shown.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    /**
     * A found conversation gives its id and the messages load. A null one means no admin
     * conversation exists yet, so the placeholder shows and the initial message, if any, is sent
     * through initialWithAdmin.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        refreshLayout.isRefreshing = false
        placeholder.showText()
        context?.showErrorToast(errorId, errorMsg)
    }

    /**
     * The local messageList shadows the field. isPagination lets the adapter tell an older page
     * from a fresh load. After a non-empty page, the initial message is tried, seen status is
     * reported for all items and stored unsent messages are requested. An empty or null page only
     * shows the placeholder and tries the initial message.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse
        val messageList = paginationResponse.data
        if (messageList?.isNotEmpty() == true) {
            val consolidatedMessages = messageList.consolidateMessages()
            chatAdapter.updateDates(consolidatedMessages)
            chatAdapter.addAll(consolidatedMessages, isPagination)
            chatAdapter.filterMessageAttachments()
            scrollToFirstItem(isPagination)
            trySendInitialMessage()
            val listItems = chatAdapter.listItems
            presenter.sendSeenRequest(listItems, conversationData)
            presenter.tryGetNotSentMessages(conversationData.conversationId)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    /**
     * Only a fresh load jumps to the newest message. An older page keeps the user's scroll
     * position.
     */
    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    /**
     * Several callbacks call this, but the message is cleared after the first send, so it goes out
     * at most once.
     */
    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        val initialMessage = conversationData.initialMessage
        if (initialMessage != null) {
            sendInitialMessage(initialMessage)
            conversationData.initialMessage = null
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
    }

    /**
     * Checks in order: existing conversation id, then pending user id, then pending admin. Data
     * that matches none of these throws IllegalStateException.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return when {
            conversationData.hasConversationId -> conversationMessage(conversationData.conversationId, messageText)
            conversationData.hasPendingUserId -> initialWithClients(listOf(conversationData.pendingUserId), messageText)
            conversationData.isPendingUserAdmin -> initialWithAdmin(messageText)
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    /**
     * A single attachment, if present, is wrapped in a one-element list on the draft.
     */
    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        val attachment = initialMessage.attachment
        if (attachment != null) {
            val list = mutableListOf<ServerAttachment>()
            list.add(attachment)
            messageToSend.attachments = list
        }
        sendMessage(messageToSend)
    }

    /**
     * Changes the body of the selected message in place, then sends that same object as the edit
     * request.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Any attachments already on messageToSend are replaced by this single one. The uploading mark
     * is removed for the draft's randomId before the send starts.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = mutableListOf<ServerAttachment>()
        val uploadedFile = attachmentModel.uploadedFile
        val attachment = ServerAttachment()
        if (uploadedFile != null) {
            attachment.fileName = uploadedFile.fileName
            attachment.thumbnail = uploadedFile.thumbnail
            attachment.displayName = uploadedFile.displayName
        }
        attachment.type = attachmentModel.type
        attachments.add(attachment)
        messageToSend.attachments = attachments
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    /**
     * Sends a seen request only when more than one message exists and the last one is not SEEN
     * yet, so repeated touches do not repeat the request.
     */
    private fun onUserInteraction() {
        val listItems = chatAdapter.listItems
        if (listItems.isExistMoreThenOneMessage()) {
            val lastMessage = listItems.getLastMessage()
            if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                presenter.sendSeenRequest(listItems, conversationData)
            }
        }
    }

    /**
     * Notices for other conversations are ignored. Each notice shows the indicator and queues its
     * hide on the shared executor.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.setVisible(true)
            IS_TYPING_EXECUTOR.runPending {
                isTypingView.setVisible(false)
            }
        }
    }

    /**
     * All subscribers run on the main thread and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        val coordinates = event.coordinates
        val latitude = coordinates.latitude
        val longitude = coordinates.longitude
        openMapApplication(this, DEFAULT_ZOOM_LEVEL, latitude, longitude)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    /**
     * Each incoming message is passed on with this room's current id, and the adapter decides from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        val seenModel = e.seenModel
        chatAdapter.markSeenMessages(seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.retryMessage)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Resets the paging flag, since a refresh starts again from the newest page.
        isLoading = false
        requestConversation()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * The failed item is turned back into a create request and goes through the normal send path.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        sendMessage(fromChatMessage(message))
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Enters edit mode: the body fills the input, and the next send click goes to editMessage
     * instead of a new send.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Hides the indicator at once, without waiting for the executor, and reports seen status
     * again.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE
        val listItems = chatAdapter.listItems
        presenter.sendSeenRequest(listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    /**
     * An empty text only shows a toast and sends nothing. In edit mode the text becomes the new
     * body of the selected message. Otherwise it starts a new draft.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        when {
            message.isEmpty() -> context!!.showToast(R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
            editMessage != null -> editMessage(message)
            else -> {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * Builds an empty-body draft and adds a preview marked as uploading. The upload result arrives
     * in onUploadSuccess or onUploadError, which finish or drop the send.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        val model = AttachmentModel(resourceUri, attachmentType)
        messageToSend = createMessageToSend("")
        val messageForPreview = messageToSend.getMessageForPreview(model, MessageType.SIMPLE, null, account!!.id)
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        chatAdapter.add(messageForPreview)
        presenter.upload(model)
    }

    /**
     * Location needs no upload, so it is sent at once with an empty attachment list. The location
     * set on the draft makes onMessageSentError rebuild it as a LOCATION retry.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("")
        messageToSend.location = receivedLocation
        messageToSend.attachments = arrayListOf()
        val messageForPreview = messageToSend.getMessageForPreview(null, MessageType.LOCATION, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }

    internal abstract fun initToolbar()

    internal abstract fun setToolbarTitle(title: String)
}
