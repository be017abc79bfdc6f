/*
 * Forwards view requests to collaborators: app detail loading goes to the repository, and the
 * shared flag goes to the marketing popup config.
 */
package com.ralvevex.app7004.fragment.about.aboutus

import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(
        private val view: BaseAboutUsContract.View,
        private val appConfigRepository: AppConfigRepository,
        private val marketingPopupConfig: MarketingPopupConfig
) : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // Runs under the presenter's coroutineContext and hands the view's two callbacks over as
        // method references, so the repository answers the view directly through one of them.
        appConfigRepository.getAppDetails(appId, coroutineContext,
                view::onRequestAppDetailsSuccess,
                view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
