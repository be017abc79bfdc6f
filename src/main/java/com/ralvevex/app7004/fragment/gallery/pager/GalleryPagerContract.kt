/*
 * Declares what a gallery pager screen and its presenter expect from each other. The view reports
 * the result of a like toggle and plays the like animation. The presenter sends like and share
 * requests, updates a local item's like state and stores the current page under a string key.
 */
package com.ralvevex.app7004.fragment.gallery.pager

import androidx.annotation.StringRes

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()

        /**
         * The error can arrive as a string resource id, as a message, or as neither.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(item: AlbumFile)

        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)

    }

}
