/*
 * Passes a tab's section request to the addon repository held by the menu controller, running it
 * in this presenter's coroutine context, and maps the success and error callbacks onto the view.
 */
package com.ralvevex.app7004.fragment.addon.page

import com.ralvevex.app7004.activity.menu.MenuController

class PagePresenter(
        private val view: PageContract.View,
        private val menuController: MenuController
) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository
                .getTabSections(
                        tabId,
                        lastSectionId,
                        coroutineContext,
                        { section ->
                            view.apply {
                                // isPagination is passed through unchanged so the view can tell a
                                // first page from an appended one. The loading indicator is hidden
                                // after either outcome.
                                getSectionsSuccess(section, isPagination)
                                hideLoading()
                            }

                        },
                        { errorId, errorMsg ->
                            view.apply {
                                getSectionsFail(errorId, errorMsg)
                                hideLoading() }
                        }
                )
    }
}
