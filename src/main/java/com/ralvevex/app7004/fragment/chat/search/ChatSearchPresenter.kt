/*
 * Runs chat searches against the repository taken from the menu controller and reports the results
 * to the view. Conversation searches are debounced: each call cancels the still-pending runnable
 * and posts a new one 300 ms later, so only the last call in a burst reaches the repository.
 * New-user searches skip this and run at once. Both error paths hide the view's loading state
 * before reporting, and isPagination is handed back to the view unchanged.
 */
package com.ralvevex.app7004.fragment.chat.search

import android.os.Handler
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.ChatRepository
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View,
                          menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        private const val DELAY_MILLIS = 300
    }

    private val chatRepository: ChatRepository
    /**
     * Handler() attaches to the Looper of the thread that builds the presenter, so delayed
     * searches run on that thread.
     */
    private val callHandler = Handler()
    private var currentCallRunnable: Runnable? = null

    init {
        chatRepository = menuController.chatRepository
    }

    // Debounces conversation searches: only the last request within the delay is performed
    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        // Example: calls at 0 ms and 200 ms leave only the second runnable, which fires at 500 ms.
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        // removeCallbacks only drops a runnable that is still queued; a search that has already
        // started keeps running.
        currentCallRunnable?.apply { callHandler.removeCallbacks(this) }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d( "performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext, {
            view.hideLoading()
            view.onSearchNewUserSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.hideLoading()
            view.onSearchNewUserError(errorId, errorMsg)
        })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d( "performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext, {
            view.onSearchConversationSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.hideLoading()
            view.onSearchConversationError(errorId, errorMsg)
        })
    }
}
