/*
 * Runs a paged chat search: each typed query first loads matching conversations ten at a time, and
 * once the last conversation page arrives it goes on to load new users that can start a
 * conversation. Text changes and pull-to-refresh go through requestConversations to the presenter,
 * whose success and error callbacks fill the adapter and update shared state. The isLoading flag
 * stops overlapping requests, and isSearchUser picks which list scrolling continues to page. The
 * MenuController comes from the host activity in onAttach and is needed before the view is set up.
 */
package com.ralvevex.app7004.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7004.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7004.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setInputAdjustResize
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.AnimatedSearchView
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    /**
     * Set before every presenter call and cleared on each success or error, so new queries,
     * refreshes and load-more are ignored while a request is pending.
     */
    private var isLoading = false
    /**
     * False while paging conversations and true after the switch to new users; loadMoreItems and
     * isLastItem read it to pick the list and its cursor.
     */
    private var isSearchUser: Boolean = false

    private lateinit var linearLayoutManager: LinearLayoutManager
    protected lateinit var menuController: MenuController

    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>

    internal abstract fun setToolbarTitle(title: String)
    private lateinit var presenter: ChatSearchContract.Presenter
    /**
     * Reads whichever stored response matches the current mode, so each lateinit response must be
     * assigned before it is read.
     */
    private val isLastItem: Boolean
        get() = if (isSearchUser) newUserPaginationResponse.isLast else chatSearchModel.isLast
    private lateinit var searchAdapter: ChatSearchAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.list)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: with 10 adapter items and index 8 as the last fully visible row, 8 + 1 equals
        // 10 - 1, so more items load if no request is pending and the current list is not on its
        // last page.
        val lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val lastPosition = searchAdapter.itemCount - 1
        return !isLoading
            && !isLastItem
            && lastVisiblePosition == lastPosition
    }

    override fun loadMoreItems() {
        // The cursor is the id of the last item in the stored page, so this needs that page to be
        // non-empty; the result is appended as a pagination page.
        isLoading = true
        if (isSearchUser) {
            presenter.searchNewUsers(
                animatedSearch.getText(), newUserPaginationResponse.data.last().id,
                CONVERSATION_PER_CALL, true
            )
        } else {
            presenter.searchConversations(
                animatedSearch.getText(), chatSearchModel.data.last().id,
                CONVERSATION_PER_CALL, true
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter and adapter must exist before the search view is wired, because its
        // text-change callback calls the presenter and the results reach the adapter.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(linearLayoutManager)
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.setAdapter(searchAdapter)
    }

    private fun initAnimatedSearchView() {
        animatedSearch.setVisibility(View.VISIBLE)
        animatedSearch.setOnTextChange { requestConversations(it) }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.SEARCH))
    }

    override fun getPresenter() = presenter as BasePresenter

    override fun isDrawerEnabled() = false

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
    }

    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")
        // An empty query or a pending request stops the spinner and sends nothing, so typing
        // during a request does not start a second search.
        if (query.isNullOrEmpty() || isLoading) {
            refreshLayout.isRefreshing = false
            hideLoading()
            return
        }
        isLoading = true
        // Each new query starts again from conversations with no cursor, and the result is not
        // treated as pagination.
        isSearchUser = false
        refreshLayout.isRefreshing = true
        presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
    }

    override fun onSearchConversationSuccess(
        chatSearchModel: PaginationResponse<ChatConversationModel>,
        isPagination: Boolean
    ) {
        Timber.d("onSearchConversationSuccess = : ${chatSearchModel.data} ")
        this.chatSearchModel = chatSearchModel
        updateConversationResults(chatSearchModel.data, isPagination)
        getNewUsersIfNeed(chatSearchModel)
        // On the last conversation page the spinner keeps running, because the new-user search
        // started just above will stop it.
        if (!chatSearchModel.isLast) refreshLayout.isRefreshing = false
    }

    // Once all matching conversations are loaded, continue the search with new users
    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        // updateConversationResults has already cleared isLoading, so this check passes right
        // after a conversation success and only blocks when another request is pending.
        if (!chatSearchModel.isLast || isLoading) return
        isLoading = true
        isSearchUser = true
        presenter.searchNewUsers(animatedSearch.getText(), null, CONVERSATION_PER_CALL, true)
    }

    private fun updateConversationResults(
        chatConversations: List<ChatConversationModel>,
        isPagination: Boolean
    ) {
        // Clearing the flag here lets getNewUsersIfNeed start the user search in the same
        // callback.
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(
        userConversationModels: List<NewUserConversationModel>,
        isPagination: Boolean
    ) {
        // The delimiter is added before every non-empty user page, whether it is the first page or
        // a later one.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Shows the empty-results placeholder and leaves the search mode as it is, unlike the
        // user-search error.
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(
        newUserConversationModel: PaginationResponse<NewUserConversationModel>,
        isPagination: Boolean
    ) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        // The spinner stops here, on an error, or on a conversation page that is not the last.
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val list = newUserConversationModel.data
        // An empty user page adds neither a delimiter nor rows, but its isLast value is still
        // stored for paging.
        if (!list.isEmptyOrNullCollection()) updateUserResults(list, isPagination)
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Going back to conversation mode makes later load-more checks and cursors use the stored
        // conversation response.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestConversations(animatedSearch.getText())
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
        /**
         * Page size sent with every conversation and new-user request.
         */
        protected const val CONVERSATION_PER_CALL = 10
    }
}
