/*
 * Runs a screen for the user's own profile, keeping a horizontal row of tab headers in a
 * RecyclerView in step with a ViewPager that cannot be swiped and holds one history list fragment
 * per tab. Subclasses must call createViewPagerAdapter and initRecycler before initAdapters,
 * because initAdapters fills both lateinit adapters, and then initViewPager, which picks the
 * starting page from the pager adapter's count. lastSelectedItem is shared by the tab callback,
 * the recycler and the pager. While started, the fragment listens on the default EventBus to lower
 * tab counters after deletions and to ask for the profile again on retry.
 */
package com.ralvevex.app7004.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app7004.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app7004.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app7004.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app7004.fragment.profile.BaseProfileFragment
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.model.eventbus.TryAgainEvent
import com.ralvevex.app7004.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app7004.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app7004.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app7004.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.adapter.DefaultViewPagerAdapter
import com.ralvevex.app7004.view.NonSwipeableViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    companion object {
        val TAG = BaseMyProfileFragment::class.java.simpleName
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val DEFAULT_FOCUSED_TAB = 0

        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L

        /**
         * These are category ids given to the tab adapter, not page indices: the purchases and
         * appointments tabs may be left out, so with no shop TAB_APPOINTMENTS (2) ends up on page
         * 1.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        /**
         * focusedTab is read back by getBundleData and used as a page index in initViewPager, so
         * it matches a TAB_ constant only when every tab is shown.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            return Bundle().apply {
                putInt(FOCUSED_TAB_EXTRA, focusedTab)
            }
        }
    }

    internal val viewPager: NonSwipeableViewPager by view(R.id.viewpager)

    private lateinit var presenter: BaseMyProfileContract.Presenter
    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    private val tabRv: RecyclerView by view<RecyclerView>(R.id.tab_recycler)

    /**
     * Holds the edit item found in onCreateOptionsMenu; it stays null until the menu is built, or
     * if the menu has no R.id.menu_item_edit.
     */
    protected var menuItem: MenuItem? = null

    private var focusedTab: Int = DEFAULT_FOCUSED_TAB
    /**
     * -1 means no tab has been chosen yet. The value is kept in the fragment rather than the view,
     * so initRecycler and initViewPager restore it when the view is rebuilt.
     */
    private var lastSelectedItem = -1

    @MenuRes
    abstract fun getMenuId(): Int

    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means deletions that happen while the
        // fragment is stopped are not counted.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager.adapter = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun getBundleData() {
        // Falls back to tab 0 both when there are no arguments and when the key is missing.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA, DEFAULT_FOCUSED_TAB) ?: DEFAULT_FOCUSED_TAB
    }

    override fun initPresenter() {
        // getPresenter, requestProfileData and updateTitle all read the lateinit presenter, so
        // they depend on this having run first.
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun updateTitle() {
        // Uses the MY_ACCOUNT string when the presenter's title is null or empty.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile): String {
        return appProfile.address?.address.takeIfNotNullNorEmpty()
                ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // Tapping a tab moves the pager to the same index, scrolls the header row to it and
        // records it for later restores.
        val onSelectItemCallback: (Int) -> Unit = { position ->
            viewPager.currentItem = position
            tabRv.scrollToPosition(position)
            lastSelectedItem = position
        }
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile, onSelectItemCallback)
        val layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false)
        // Drag scrolling of the tab row is turned off through CustomLayoutManager.
        layoutManager.setScrollEnabled(false)
        tabRv.layoutManager = layoutManager
        tabRv.adapter = recyclerAdapter
        // Restores the highlighted tab and scroll position from the last selection; this is still
        // -1 on the first build.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        // The shop and booking flags decide whether the middle two tabs exist, so the tab count
        // ranges from two to four.
        val appSettings = menuController.appConfigStorage.appSettings

        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }
        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    /**
     * Adds a header and a page together so that header position n and page n always refer to the
     * same list, which the select callback relies on.
     */
    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        return viewPager.apply {
            adapter = viewPagerAdapter
            animateViewPagerAndRecycler()
            // Without a previous selection, open the requested tab if it exists, otherwise the first one
            var curItem = lastSelectedItem
            if (curItem == -1) {
                // For example, focusedTab 3 with shop and booking both off gives a count of 2, so
                // the pager opens on page 0.
                if (focusedTab < viewPagerAdapter.count) {
                    curItem = focusedTab
                } else {
                    curItem = 0
                }
            }
            setCurrentItem(curItem, true)
        }
    }

    /**
     * Both views are made visible before animating: the tab row slides in over 400 ms, and the
     * pager slides up over 300 ms after a 100 ms delay.
     */
    private fun animateViewPagerAndRecycler() {
        val recyclerAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        recyclerAnim.duration = TAB_ANIMATION_DURATION_MS
        with(tabRv) {
            visibility = View.VISIBLE
            startAnimation(recyclerAnim)
        }
        val vpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        vpAnim.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        vpAnim.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        with(viewPager) {
            visibility = View.VISIBLE
            startAnimation(vpAnim)
        }
    }

    /**
     * Subclasses that override this must call it so the edit item still opens profile editing.
     */
    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_edit) {
            menuController.navigationController.goEditProfile()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        // Counters are keyed by tab category, not by page position.
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Retries with the same request that requestProfileData makes.
        presenter.requestMyProfile()
    }

    /**
     * Scrolling is allowed only when the flag is set and the base LinearLayoutManager allows it
     * for its orientation.
     */
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
        : LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()
        override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()
    }
}
