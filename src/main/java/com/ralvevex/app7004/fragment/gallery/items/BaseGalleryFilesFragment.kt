/*
 * Shows a paged grid or list of album files, either for one album passed in the fragment arguments
 * or for all items when no album is given. onViewCreated reads the album, creates the presenter,
 * sets up the toolbar, recycler and refresh layout, then requests the first page. Reaching the end
 * of the list requests the next page, keyed by the last loaded file's id, and pull-to-refresh
 * reloads from the start. The presenter's success and error callbacks stop the spinner, clear
 * isLoading, update paginationResponse and resume the postponed enter transition. Subclasses
 * supply the layout, toolbar setup, layout manager and, optionally, item sizes.
 */
package com.ralvevex.app7004.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.RecyclerOverScrollListener
import com.ralvevex.app7004.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.RecyclerViewWithEmptyPlaceholder
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import timber.log.Timber

/**
 * Base fragment for displaying gallery files.
 */
abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        /**
         * Key under which getArgumentsBundle stores the album and onViewCreated reads it back.
         */
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"

        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: GalleryFilesContract.Presenter
    override fun getPresenter() = presenter

    protected val statusBar by view<View>(R.id.status_bar)

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    /**
     * Casts the host activity on first use, so a host that does not implement MenuController fails
     * with ClassCastException.
     */
    protected val menuController: MenuController by lazy {
        activity as MenuController
    }

    internal val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)

    /**
     * Lets only one page request run at a time: it is set before a pagination request and cleared
     * by both the success and error callbacks.
     */
    internal var isLoading: Boolean = false

    internal val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    internal var album: Album? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Most recent page received. It is null before the first response and after an error, which
     * blocks pagination until a load succeeds.
     */
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null
    protected val albumFiles: MutableList<AlbumFile> = ArrayList()

    /**
     * The click handler finds the laid-out item view for the position and its imageView, then
     * opens that item with the whole albumFiles list. If the view is not found, it throws
     * NullPointerException.
     */
    private val adapter: GalleryPhotoAdapter by lazy {
        GalleryPhotoAdapter(menuController) { position ->
            val layoutManager = recycler.layoutManager
            val itemView = layoutManager?.findViewByPosition(position)
            val imageView = layoutManager?.run {
                itemView?.findViewById<ImageView>(R.id.imageView)
            } ?: throw NullPointerException()
            menuController.navigationController.goGalleryItem(
                    imageView, albumFiles, position)
        }.apply {
            setHasStableIds(true)
        }
    }


    @LayoutRes
    protected abstract fun getLayoutIdRes(): Int

    /**
     * The drawer is offered only on the all-items screen, not inside a specific album.
     */
    override fun isDrawerEnabled(): Boolean {
        return album == null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resumed in onAlbumFilesPaginationInfoRequestSuccess, once the first data has been bound, or in onRequestError.
        postponeEnterTransition()

        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Missing arguments or a missing key leave album null, which selects all-items mode
        // everywhere below.
        album = arguments?.getParcelable(ALBUM_EXTRA)
        // The presenter must exist before intiRecycler installs the scroll callback and before the
        // first request is made.
        presenter = GalleryFilesPresenter(this, menuController)

        initToolbar()
        intiRecycler()
        initRefreshLayout()
        // A null cursor with isPagination false asks for the first page and replaces the current
        // list.
        album?.run {
            presenter.requestAlbumItems(this.id, null, count = null, isPagination = false)
        } ?: presenter.requestAlbumAllItems(null, count = null, isPagination = false)
    }


    abstract fun initToolbar()


    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
    }

    @CallSuper
    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = recycler.createLayoutManager()
        // The cursor is the id of the last file in the most recent page, not the last entry of
        // albumFiles.
        recycler.addOnScrollListener(RecyclerOverScrollListener(recycler.layoutManager!!, {
            // Load the next page only when a previous page is known and isn't the last one
            if (!isLoading && paginationResponse?.isLast == false) {
                isLoading = true
                refreshLayout.isRefreshing = true
                album?.let {
                    presenter.requestAlbumItems(it.id, paginationResponse!!.data.last().id, null, true)
                } ?: presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true)
            }
        }))
        recycler.adapter = AlphaInAnimationAdapter(adapter).apply {
            // With false, the fade-in replays whenever items are bound, not only on their first
            // appearance.
            setFirstOnly(false)
        }
        recycler.setHasFixedSize(true)

        styleRecyclerView(recycler)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself receives swipe events through onRefresh.
            setOnRefreshListener(this@BaseGalleryFilesFragment)
        }
    }


    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Title precedence: the album name, then the non-empty server title, then the
        // PHOTO_GALLERY string.
        album?.let {
            toolbar.title = it.name
        } ?: run {
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")
        // Stops a spinner that a pending request would otherwise leave running while the fragment
        // is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Reloads from the first page. isLoading is left unchanged, so a pagination request may still
     * be outstanding.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        album?.let {
            presenter.requestAlbumItems(it.id, null, count = null, isPagination = false)
        } ?: presenter.requestAlbumAllItems(null, count = null, isPagination = false)
    }


    @UiThread
    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")

        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response

        // For example, a first load of 20 files gives 20, a further page of 20 gives 40, and a
        // refresh clears the list and then holds 20 again.
        if (!isPagination) albumFiles.clear()
        albumFiles.addAll(response.data)

        // The sizes are recomputed after albumFiles changes, so subclasses can derive them from
        // the current list.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes)

        placeholder.showText()
        // Resumes the transition postponed in onCreateView now that the data is bound.
        startPostponedEnterTransition()
    }

    /**
     * Returning null gives the adapter no per-item sizes.
     */
    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")

        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        // Throws if the fragment is no longer attached to a context.
        context!!.showErrorToast(errorId, errorMsg)
        startPostponedEnterTransition()
        // Clearing the page stops the scroll callback from requesting more until a load succeeds.
        paginationResponse = null
    }


    /**
     * A null album produces arguments that open the all-items mode.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        return Bundle().apply {
            putParcelable(ALBUM_EXTRA, album)
        }
    }
}
