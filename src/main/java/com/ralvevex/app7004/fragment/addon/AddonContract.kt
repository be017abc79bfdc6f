/*
 * Defines the view and presenter pair for an addon page screen. The presenter loads page data and
 * sends sharing emails, and reports each outcome back through a success or failure callback on the
 * view.
 */
package com.ralvevex.app7004.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.addon.AppPageModel
import com.ralvevex.app7004.model.addon.PageEmailModel

interface AddonContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        /**
         * Either error field can be null, so the view must handle a missing id or message.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
}
