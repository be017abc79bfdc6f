/*
 * Base screen that lists gallery albums with pull-to-refresh and loading on scroll. Subclasses
 * supply the layout and toolbar setup. onViewCreated creates the presenter, wires the recycler and
 * refresh layout, then requests the first data. Requests go through the presenter, and the success
 * and error callbacks clear the spinner and the loading flag; isLoading and isLast decide whether
 * a scroll to the bottom asks for more.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }

    /**
     * Taken from the host activity in onAttach; it supplies the brand color and is handed to both
     * the presenter and the adapter.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: GalleryAlbumsContract.Presenter
    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * Used for filtering out server pagination calls
     */
    private var isLast = false
    /**
     * True from the moment a request is sent until either callback arrives, so repeated scroll
     * events cannot stack duplicate page requests.
     */
    private var isLoading = false

    val toolbar: Toolbar by view(R.id.toolbar)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is created each time the view is created, so getPresenter and
        // serverTitle in onResume depend on this having run first.
        presenter = GalleryAlbumsPresenter(this, menuController)

        initToolbar()
        initRecycler()
        initRefreshLayout()

        getAlbumPaginationInfo(false)
    }

    internal abstract fun initToolbar()

    private fun initRecycler() = recycler.apply {
        placeholder.setColor(menuController.brandColor)
        setHasFixedSize(true)
        setEmptyView(placeholder)
        layoutManager = LinearLayoutManager(activity)
        this@BaseGalleryAlbumsFragment.adapter = GalleryAlbumAdapter(menuController)
        setAdapter(this@BaseGalleryAlbumsFragment.adapter)

        // The cast is safe only because the layoutManager was set to a LinearLayoutManager just
        // above; the fragment itself receives the onScrolled callback.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as LinearLayoutManager,
                this@BaseGalleryAlbumsFragment))
    }

    override fun onScrolled() {
        // Example: while page two is in flight, isLoading is true and further bottom-scroll events
        // are ignored; once a response reports isLast true, no further pages are requested.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        // The isPagination flag comes back in the success callback and goes to adapter.updateList,
        // so a scroll load is separated from a fresh load.
        presenter.requestAlbumPaginationInfo(count = null, isPagination = isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseGalleryAlbumsFragment)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Falls back to the string resource when the server title is null or empty.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner on pause so it does not stay visible while the request result is still
        // pending.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        // A refresh asks for the first page again without clearing isLast; the flag is only
        // replaced when the response arrives.
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Overwritten from every response, so a refresh that returns a non-last page allows scroll
        // loading again.
        isLast = response.isLast
        val data = response.data
        // Null or empty data leaves the adapter untouched and only shows the placeholder text, so
        // items already listed remain.
        if (data != null && data.isNotEmpty()) {
            adapter.updateList(data, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder appears only when nothing is listed, while the error toast is shown in
        // every case.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        requireContext().showErrorToast(errorId, errorMsg)
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter(): BasePresenter {
        return presenter
    }
}
