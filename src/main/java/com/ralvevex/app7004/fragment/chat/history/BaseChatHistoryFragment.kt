/*
 * Shows the user's chat conversations in a pull-to-refresh list and keeps that list current from
 * incoming message events. When the view is created, the fragment builds the presenter and the
 * recycler, then either requests history or sends the user to sign-in if no token exists. EventBus
 * registration lasts from onStart to onStop, and each received message updates or inserts a row
 * and moves that conversation to the top. While the fragment is resumed, chat notifications for
 * the listed conversations are unregistered through the presenter, and onPause registers them
 * again. Subclasses supply the layout and decide how the title is shown.
 */
package com.ralvevex.app7004.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.activity.menu.NavigationController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app7004.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app7004.view.chatplaceholder.BaseChatPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * The layout from getLayoutRes must contain the swipe_refresh, recycler, empty_placeholder and
 * start_chat ids, because the view delegates below look them up.
 */
abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)
    private lateinit var adapter: ChatHistoryAdapter
    private lateinit var presenter: ChatHistoryContract.Presenter
    /**
     * True only between onResume and onPause. It decides whether loaded or newly arrived
     * conversations have their notifications unregistered.
     */
    private var isAppVisible = false
    /**
     * Set by the first scroll report and never cleared. After that, every incoming message
     * smooth-scrolls the list back to position 0.
     */
    private var shouldAnchorFirstMessage = false
    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController
    /**
     * Fallback title, used when the menu configuration has no non-empty title for the CHAT item.
     */
    val title: String by lazy { getString(R.string.CHAT) }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below would not run.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController; otherwise this cast throws when the
        // fragment attaches.
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created here, before initRecycler and requestChatHistory use it.
        // getPresenter also depends on this lateinit being set.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        // Without a token, no history is requested and the list stays empty.
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any scroll callback turns on anchoring for later messages.
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The swipe gesture ends up in onRefresh, which re-requests the history.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter(): BasePresenter = presenter

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // Stops the swipe spinner at once instead of waiting for the response.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result shows the support container and leaves the adapter untouched.
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            if (isAppVisible) {
                // Unregisters every conversation now in the adapter, not just the ones that were
                // just added.
                unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // Throws if the fragment is no longer attached to a context when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.conversations.forEach {
            presenter.unregisterChat(it.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.conversations.forEach {
            presenter.registerChat(it.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = adapter.conversations
        val chatMessage = event.chatMessage
        // Looks up the message's conversation together with its position, so that the row can be
        // changed and moved.
        val existedConversationWithIndex = conversations.withIndex().find {
            chatMessage.conversationId == it.value.id
        }
        if (existedConversationWithIndex != null) {
            val index = existedConversationWithIndex.index
            val model = existedConversationWithIndex.value
            model.lastMessage = chatMessage
            // Example: a message for the conversation at index 3 rebinds row 3 with the event as
            // payload, then moves the model to the front and reports the move from 3 to 0. The
            // change is reported before the move, so index 3 still points to the old row.
            adapter.notifyItemChanged(index, event)
            conversations.removeAt(index)
            conversations.add(0, model)
            adapter.notifyItemMoved(index, 0)
            scrollToFirstMessageIfNeeded()
        } else {
            // Checked before the insert, so it records whether the list had rows already. An empty
            // list gets a full refresh instead of an insert notification.
            val isNeedShowOriginalImages = conversations.isNotEmpty()
            val modelFromMessage = fromMessage(chatMessage)
            conversations.add(0, modelFromMessage)
            if (isAppVisible) {
                // A conversation created while the screen is visible is unregistered at once,
                // matching the ones already listed.
                presenter.unregisterChat(modelFromMessage.id)
            }
            if (isNeedShowOriginalImages) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
            scrollToFirstMessageIfNeeded()
        }
    }

    // While the screen is visible, chat notifications are unregistered; they are registered again on pause
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        unsubscribeFromAllChatNotifications()
        // Prefers the configured CHAT menu title and falls back to the CHAT string resource when
        // that title is null or empty.
        val title = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT).takeIfNotNullNorEmpty()
                ?: this.title
        setTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Re-registers notifications for every listed conversation while the screen is hidden, and
        // stops any refresh animation that is running.
        subscribeToAllChatNotifications()
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register call in onStart, so events are only delivered while the
        // fragment is started.
        EventBus.getDefault().unregister(this)
    }

    abstract fun setTitle(title: String?)

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                true
            }
            else -> false
        }
    }

    private fun startChatWithAdmin() {
        // Reuses the first conversation of type CLIENT_TO_ADMIN if there is one; otherwise opens a
        // new admin chat room.
        val existedConversationWithAdmin = adapter.conversations.find {
            it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN
        }
        if (existedConversationWithAdmin != null) {
            navigationController.goExistedChatRoom(existedConversationWithAdmin)
        } else {
            navigationController.goAdminChatRoom()
        }
    }

    companion object {
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }
}
