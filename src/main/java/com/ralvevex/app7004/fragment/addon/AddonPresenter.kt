/*
 * Implements the addon presenter by handing network calls to the repository taken from the menu
 * controller. Each call passes the presenter's coroutine context and callbacks that lead straight
 * to the view.
 */
package com.ralvevex.app7004.fragment.addon

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.AddonRepository
import com.ralvevex.app7004.model.addon.AppPageModel
import com.ralvevex.app7004.model.addon.PageEmailModel
import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId: Int) : AddonContract.Presenter() {

    /**
     * This is read once at construction, so the menu controller's repository must exist before the
     * presenter does.
     */
    private val addonRepository: AddonRepository = menuController.addonRepository
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext, this@AddonPresenter::processLoadSuccess, this.view::onAddonRequestError)
    }

    /**
     * The pageId parameter shadows the constructor's pageId, so the title comes from the argument.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, coroutineContext, this.view::onSharePageSuccess, this.view::onSharePageFail)
    }

    /**
     * The model is stored before the view is notified.
     */
    private fun processLoadSuccess(model: AppPageModel) {
        appPage = model
        this.view.onAddonRequestSuccess(model)
    }
}
