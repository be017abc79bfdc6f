/*
 * Pairs a view that receives a page of tab sections or an error with a presenter that fetches a
 * tab's sections, continuing after a given last section id when paging.
 */
package com.ralvevex.app7004.fragment.addon.page

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.BasePaginationListView
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.addon.TabSectionsItem

interface PageContract {

    interface View : BasePaginationListView {

        fun getSectionsFail(errorId: Int?, errorMsg: String?)

        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
