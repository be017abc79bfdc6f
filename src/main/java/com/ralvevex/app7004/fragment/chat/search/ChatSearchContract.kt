/*
 * Declares the view and presenter roles for a chat search screen that looks up existing
 * conversations and new users. The presenter starts each search with a query, a page size in count
 * and an isPagination flag. The view receives the outcome through a matching success or error
 * callback for each search kind.
 */
package com.ralvevex.app7004.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {
    interface View : BasePaginationListView,
            SwipeRefreshLayout.OnRefreshListener,
            ChatSearchAdapter.OnSendMessageClickListener,
            OnDrawerOptionEnabled {
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Unlike searchNewUsers, both query and conversationId may be null here.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
