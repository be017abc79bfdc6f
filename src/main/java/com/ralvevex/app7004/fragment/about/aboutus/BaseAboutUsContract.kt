/*
 * Pairs the about-us presenter with its view: the presenter loads app details by id and marks the
 * app as shared, and the view gets the result back through the success or error callback while
 * also listening for map readiness, app bar offsets and drawer options.
 */
package com.ralvevex.app7004.fragment.about.aboutus

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }

    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
    }
}
