/*
 * Defines how the gallery albums screen and its presenter talk to each other. The presenter
 * fetches albums one page at a time. It reports each result back through the view's success or
 * error callback and passes isPagination through, so the view can tell a fresh load from an
 * appended page. The view also implements the pull-to-refresh and bottom-scrolled listener
 * interfaces.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {
    interface View : OnDrawerOptionEnabled,
            SwipeRefreshLayout.OnRefreshListener,
            RecyclerBottomScrolledListener.BottomScrolledListener {
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>,
                                                 isPagination: Boolean)

        /**
         * The error can come as a string resource id or as a message, and either one may be null.
         */
        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?,
                                               errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * A null count is passed to the repository as it is.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String?
    }
}
