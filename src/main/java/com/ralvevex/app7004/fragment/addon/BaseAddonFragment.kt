/*
 * Base screen for an addon page: it inflates the subclass's layout, reads a page id from its
 * arguments, builds an AddonPresenter with it and requests the app pages. It then shows an empty
 * state or a view pager of PageFragment instances, depending on which presenter callback arrives.
 * Child pages report checked sections through EventBus, and the fragment collects them into a
 * share list while registered between onStart and onStop. The share button sends that list with
 * the typed email once both pass their checks. Subclasses supply the layout, toolbar setup and
 * title handling.
 */
package com.ralvevex.app7004.fragment.addon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.adapter.PagesViewPagerAdapter
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.fragment.addon.page.PageFragment
import com.ralvevex.app7004.model.addon.AppPageModel
import com.ralvevex.app7004.model.addon.PageEmailModel
import com.ralvevex.app7004.model.addon.PageType
import com.ralvevex.app7004.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app7004.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    /**
     * Set in onAttach by casting the host context, so the host must implement MenuController or
     * attaching throws ClassCastException; it must be set before onViewCreated builds the
     * presenter.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, so getPresenter and the later lifecycle methods need the view to
     * have been created first.
     */
    internal lateinit var presenter: AddonContract.Presenter
    override fun getPresenter() = presenter
    protected val toolbar: Toolbar by view(R.id.lemon_toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    /**
     * Section ids chosen for sharing; an id checked twice is stored twice, and one uncheck removes
     * only its first copy. Cleared after a successful share.
     */
    private val shareList = mutableListOf<Int>()

    /**
     * Holds -1 until onViewCreated reads PAGE_ID_EXTRA from the arguments.
     */
    private var pageId: PageId = -1

    private lateinit var emailValidator: EmailValidator

    private val defaultToolbarTitle: String by lazy {
        getString(R.string.LABEL_ADDONS)
    }

    companion object {
        @JvmStatic
        val TAG = BaseAddonFragment::class.java.simpleName
        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"

        /**
         * Child indexes of viewFlipper for the empty state and for the loaded pages.
         */
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun getDefaultImage(): Int
    abstract fun setToolbarTitle(title: String)
    abstract fun initToolbar()

    override fun isDrawerEnabled() = true

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity as MenuController
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must be present or this throws; if the key is missing, getInt returns 0, which
        // then becomes the page id.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)

        // Built here rather than in onAttach because it needs pageId from the arguments.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)

        initToolbar()
        initSwipeRefresh()

        // The email text is read at click time, and nothing is sent unless isCanShare passes.
        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }

        presenter.requestAppPages()
    }

    /**
     * An empty shareList shows an info toast and returns before the email is checked. Otherwise
     * the result is whatever EmailValidator reports for shareEmailEt.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            context!!.showToast(getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }
        if (!emailValidator.isValid()) {
            return false
        }
        return true
    }

    private fun initSwipeRefresh() {
        // Pulling to refresh calls onRefresh, which requests the pages again.
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // An empty title from the presenter falls back to the addons label; for example, ""
        // becomes the LABEL_ADDONS string.
        setToolbarTitle(presenter.getTitle(pageId).ifEmpty { defaultToolbarTitle })
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Resets the spinner on pause, so a pending refresh does not leave it spinning.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Swipe refresh stays enabled here, so the user can pull to retry from the empty state.
     */
    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Disabling swipe refresh after success means onRefresh cannot fire again for this view.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        context!!.showToast(getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        // A successful share resets the email field and the selection, and asks the pager adapter
        // to redraw its pages.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)
        // The share area is shown only when model.shareByEmail is true, and the same flag is
        // passed to every PageFragment.
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else {
            sharePageContainer.setVisible(false)
        }
        when (model.viewType) {
            // TABS adds one page per tab, with the tab passed alongside it; ONE_PAGE hides the tab
            // strip and uses only tabs[0], so an empty tabs list throws IndexOutOfBoundsException.
            PageType.TABS -> {
                for (tab in model.tabs) {
                    adapter.addFragment(PageFragment.newInstance(tab.id, model.shareByEmail), tab)
                }
            }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }

        pagesViewPager.adapter = adapter
        // Runs for both page types; in ONE_PAGE the tab strip is set up but stays hidden.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    /**
     * Called only while registered, between onStart and onStop, and with the default thread mode
     * it runs on the posting thread.
     */
    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }
        Timber.v(shareList.toString())
    }
}
