/*
 * Shows a tab's sections in a list and loads further pages as the user scrolls. Once the view
 * exists, it builds the presenter and the list, then requests the first page with no last section
 * id. Results come back through getSectionsSuccess or getSectionsFail. The isLoading flag and the
 * newest response are shared by isNeedToLoadMore and loadMoreItems, so the next request starts
 * after the last loaded section.
 */
package com.ralvevex.app7004.fragment.addon.page

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.BasePaginationListFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.addon.TabSectionsItem
import com.ralvevex.app7004.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app7004.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private val sectionsRv: RecyclerView by view(com.ralvevex.app7004.R.id.sections_recycler_view)

    private lateinit var presenter: PagePresenter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter

    override fun getLayoutResId(): Int = com.ralvevex.app7004.R.layout.fragment_page

    private var tabId: Int = 0

    private var isLoading = false
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the host activity does not implement MenuController, and both the
        // presenter and the adapter depend on it.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before requestSectionList, which calls it right away. Each new
        // view gets a new presenter.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRv.adapter = sectionRecyclerAdapter
        sectionsRv.layoutManager = sectionsRecyclerLayoutManager
        sectionsRv.addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this))
        val dimen = sectionsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
        sectionsRv.addItemDecoration(SpaceAfterItemsDecoration(dimen))
        sectionsRv.addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.VERTICAL))
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        // Clearing the flag lets a later loadMoreItems call request the same page again, because
        // the stored response has not changed.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        // Only the newest page is kept. Its isLast flag and the id of its last item drive the next
        // request.
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    override fun isNeedToLoadMore(): Boolean {
        // With 20 items and item 19 fully visible, this gives 20, which equals itemCount, so the
        // end has been reached. If no item is fully visible, the position -1 gives 0, which
        // matches an empty list.
        val pastVisiblesItems = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val totalItemCount = sectionRecyclerAdapter.itemCount
        // Needs the first page to have arrived, because sectionsPaginationResponse is lateinit and
        // reading it earlier throws.
        return !isLoading && !sectionsPaginationResponse.isLast && pastVisiblesItems == totalItemCount
    }

    override fun loadMoreItems() {
        // Set before the request so that isNeedToLoadMore returns false until the page arrives.
        isLoading = true
        // The last item's id tells the repository where the next page begins, and true marks the
        // result as a page to append.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

    companion object {

        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean) =
                PageFragment().apply {
                    val arg = Bundle()
                    arg.putInt(TAB_ITEM_ID_ARG, tabId)
                    arg.putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                    arguments = arg
                }
    }
}
