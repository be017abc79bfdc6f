/*
 * Base for list screens that load more items as the user scrolls, showing a progress bar while a
 * page loads. Subclasses supply the layout, which must contain a view with id pb_loading. They
 * also decide, through isNeedToLoadMore, whether a scroll should fetch more. When it should,
 * onScrolled shows the bar and calls loadMoreItems. The view is later told to hide the bar through
 * hideLoading, which delays the hide so a fast load does not make the bar flash.
 */
package com.ralvevex.app7004.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app7004.R
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7004.recycler.RecyclerTopScrolledListener
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
    RecyclerBottomScrolledListener.BottomScrolledListener,
    RecyclerTopScrolledListener.TopScrolledListener {

    companion object {

        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    private lateinit var pbLoading: ProgressBar

    private val hideLoadingHandler by lazy { Handler() }

    private val hideLoadingRunnable = Runnable { pbLoading.setVisible(false) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // pbLoading must be set here before onScrolled or hideLoading run, or reading the lateinit
        // field throws.
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    @LayoutRes protected abstract fun getLayoutResId(): Int

    protected fun getRecyclerListener(
        layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener):
        RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    protected fun showLoading() {
        // Cancels any pending delayed hide, so a new load that starts within the delay after the
        // last one ended keeps the bar visible instead of having it vanish mid-load.
        hideLoadingHandler.removeCallbacks(hideLoadingRunnable)
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // A bar that is already hidden needs no delayed hide, so nothing is posted.
        if (!pbLoading.isVisible()) {
            return
        }
        // Keep the progress bar shown briefly before hiding it
        hideLoadingHandler.postDelayed(hideLoadingRunnable, PROGRESS_LOADING_DISMISS_DELAY)
    }
}
