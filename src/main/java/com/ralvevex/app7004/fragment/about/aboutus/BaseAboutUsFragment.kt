/*
 * Base screen for a business's "about us" page. Subclasses supply the layout, title, app name,
 * status view, app bar offset handling and how business terms are hidden. onViewCreated creates
 * the presenter and asks it for the app's details. A successful reply stores the details and a
 * helper built from them, then fills the contact sections, schedule, terms button, description,
 * social links and map. The stored details are read later by click handlers, onMapReady and
 * permission results. EventBus is registered in onViewCreated and unregistered in onDestroyView so
 * that share events from the share dialog reach this fragment while its view exists.
 */
package com.ralvevex.app7004.fragment.about.aboutus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app7004.model.about.appdata.AppDataModel
import com.ralvevex.app7004.model.about.appdata.SectionType
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import com.ralvevex.app7004.model.eventbus.ShareLinkEvent
import com.ralvevex.app7004.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app7004.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app7004.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app7004.util.AboutUsHelper
import com.ralvevex.app7004.util.bitmapDescriptorFromVector
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.view.destroy
import com.ralvevex.app7004.util.showAlertDialog
import com.ralvevex.app7004.util.startSendingEmail
import com.ralvevex.app7004.util.startShareImageIntent
import com.ralvevex.app7004.util.startShareTextIntent
import com.ralvevex.app7004.util.startWebViewActivity
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.PlaceholderView
import com.ralvevex.app7004.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName
        /**
         * Zoom used both when centring the map on the first location and when a location row is
         * opened through the helper.
         */
        const val DEFAULT_ZOOM_LEVEL = 17.0f

        const val APP_ID_EXTRA = "APP_ID_EXTRA"

        const val ABOUT_BLANK_URL = "about:blank"

        /**
         * The id is read back in onViewCreated. An id of 0, or a bundle without the key since
         * getInt then returns 0, makes requestAppDetails fall back to the current app.
         */
        fun getArgumentsBundle(appId: Int) = Bundle().apply {
            putInt(APP_ID_EXTRA, appId)
        }
    }

    /**
     * Lazy, so it is resolved on first use in onResume, after onAttach has set menuController. A
     * null or empty configured title for the ABOUT menu type falls back to the string resource.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)
                .takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }

    /**
     * Reads appDetails, so it must not be touched before onRequestAppDetailsSuccess assigns it.
     * Being lazy, the title computed on the first successful load is kept for later refreshes.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private val webClient by lazy { object : WebViewClient() {} }

    /**
     * Inflated as the whole fragment view in onCreateView.
     */
    @get:LayoutRes
    protected abstract val layoutResId: Int

    private val placeHolderView by view<PlaceholderView>(R.id.placeholder)
    protected val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val appDescriptionTv by view<TextView>(R.id.app_description_tv)
    protected val businessTermsTv by view<TextView>(R.id.business_terms_tv)
    protected val statusTv by view<TextView>(R.id.status_tv)
    private val appDataRv by view<RecyclerView>(R.id.app_data_recycler_view)
    private val scheduleRv by view<RecyclerView>(R.id.time_table_recycler)
    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)
    private val scrollView by view<NestedScrollView>(R.id.about_us_scroll)
    private val mapContainerFl by view<FrameLayout>(R.id.map_container)

    /**
     * Stays 0 until onViewCreated reads the arguments; 0 means "use the controller's current app".
     */
    private var appId: Int = 0

    /**
     * Null until the first successful load finds the map view. It is kept to forward lifecycle
     * calls and to tell a new map view from one that was already started.
     */
    private var mapView: ScrollableMapView? = null

    /**
     * Assigned in onViewCreated; getPresenter called earlier would throw because the property is
     * lateinit.
     */
    private lateinit var presenterInstance: BaseAboutUsContract.Presenter

    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter

    /**
     * Built only on a successful load. Click handlers and permission results read it, so they
     * assume a load has succeeded.
     */
    private lateinit var aboutUsHelper: AboutUsHelper

    private lateinit var appDetails: AppDetailsModel

    /**
     * Taken from the host in onAttach, so the hosting activity must implement MenuController or
     * the cast throws.
     */
    protected lateinit var menuController: MenuController

    protected abstract fun hideBusinessTerms()

    protected abstract fun initAppName(name: String)

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    // Fragment implementation

    override fun getPresenter(): BaseAboutUsContract.Presenter = presenterInstance

    override fun isDrawerEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException for any host that is not a MenuController.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework would not call onCreateOptionsMenu and the share item would
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group so only this fragment's items stay visible.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        when (item.itemId) {
            R.id.menu_item_share -> {
                // The dialog is attached to the child fragment manager, and returning true
                // consumes the click.
                val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
                val shareApp = ShareAppDialogFragment.newInstance(sharedUrl)
                shareApp.show(childFragmentManager, ShareAppDialogFragment.TAG)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered on every view creation and matched by the unregister in onDestroyView, so
        // each view is registered once.
        EventBus.getDefault().register(this)
        // Lets the subclass bind its views before this method wires listeners.
        onViewInflated(view)

        // Requires an arguments bundle; the !! throws if the fragment was created without one.
        appId = arguments!!.getInt(APP_ID_EXTRA)

        // Must exist before the refresh listener or requestAppDetails can use it.
        presenterInstance = BaseAboutUsPresenter(this, menuController.appConfigRepository, menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // The spinner is cleared again in both the success and error callbacks.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }

        businessTermsTv.setOnClickListener {
            val fileName = menuController.appConfigStorage.termsOfUse.fileName
            // Opens the terms only when a file name is configured. initTermsOfUseButton hides the
            // button in the same case.
            if (!fileName.isNullOrEmpty()) {
                startWebViewActivity(getContext()!!, fileName)
            }
        }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        // Social links scroll horizontally; the other two lists use the default vertical
        // orientation.
        initRecycler(socialLinksRv, socialLinksAdapter, RecyclerView.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        requestAppDetails()
    }

    private fun initRecycler(recycler: RecyclerView, recyclerAdapter: RecyclerView.Adapter<*>, orientation: Int = RecyclerView.VERTICAL) {
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context, orientation, false)
        recycler.adapter = recyclerAdapter
        // The lists sit inside a NestedScrollView, so turning off their own nested scrolling lets
        // the outer view scroll everything together.
        recycler.isNestedScrollingEnabled = false
    }

    private fun requestAppDetails() {
        // Without an app id in the arguments the current app is shown
        val appId = if (appId == 0) menuController.appId else appId
        presenterInstance.requestAppDetails(appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Applied on every resume so the toolbar shows this screen's title again after returning.
        setTitle(title)
        // MapView needs its lifecycle forwarded by hand. It is null until the first load, hence
        // the safe calls here and below.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        // Cleared so that a recreated view starts its new map view again in initGoogleMap.
        mapView = null
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes results to the helper, which exists only after a successful load.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    protected abstract fun setTitle(title: String)

    protected abstract fun onViewInflated(root: View)

    /**
     * Centres the camera on the first location at zoom 17, then adds a pin for every location, the
     * first included. For example, two locations move the camera to the first and add two pins.
     * With no locations the map is left unchanged.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val firstLocation = appDetails.locations
        googleMap.apply {
            if (!firstLocation.isNullOrEmpty()) {
                val firstCoordinates = firstLocation.first().coordinates
                val firstLatLng = LatLng(firstCoordinates.latitude, firstCoordinates.longitude)
                animateCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng, DEFAULT_ZOOM_LEVEL))
                firstLocation.forEach {
                    val coordinates = it.coordinates
                    val latLng = LatLng(coordinates.latitude, coordinates.longitude)
                    addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(getContext()!!, R.drawable.ic_about_us_map_pin)))
                }
            }
        }
    }

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null model shows the placeholder instead of the content. A non-null one hides the
        // placeholder and fills the screen.
        appDetails?.let {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false

            // Stored before anything else because the helper, onMapReady and the init methods
            // below all read it.
            this.appDetails = it
            aboutUsHelper = AboutUsHelper(this.appDetails)

            // Gives the subclass the model before the shared sections are filled.
            onAppDetailsReceived(it)

            initAppName(it.name)

            initAppDetailsList()

            initSchedule()

            initTermsOfUseButton()

            appDescriptionTv.text = it.description
            appDescriptionTv.makeTextViewWithHyperlink()

            socialLinksAdapter.addAll(it.socialLinks)

            // Runs last, since onMapReady reads the stored details.
            initGoogleMap()
        } ?: run {
            swipeRefreshView.isRefreshing = false
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        }
    }

    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // With no view there is nothing to attach, so the map step is skipped.
        view?.apply {
            findViewById<ScrollableMapView>(R.id.map).apply {
                // On a refresh the same map view is found again. The identity check means onCreate
                // and onResume run once per view, while getMapAsync runs on every load.
                if (this@BaseAboutUsFragment.mapView !== this) {
                    this@BaseAboutUsFragment.mapView = this
                    onCreate(arguments)
                    onResume()
                }
                getMapAsync(this@BaseAboutUsFragment)
            }
        }
    }

    /**
     * Builds rows in the order location, phone, email, skipping any that are null or empty. For
     * example, a model without phones gives two rows: location and email.
     */
    private fun initAppDetailsList() {
        val appDetailsList = ArrayList<AppDataModel>()

        aboutUsHelper.simpleLocations?.let {
            if (it.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, it, SectionType.LOCATION))
            }
        }

        aboutUsHelper.simplePhones?.let {
            if (it.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, it, SectionType.PHONE))
            }
        }

        aboutUsHelper.email?.let {
            if (it.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, it, SectionType.EMAIL))
            }
        }

        appDataAdapter.addAll(appDetailsList)
    }

    private fun isFirstLocationAvailable(): Boolean {
        val locations = appDetails.locations
        return locations.first().coordinates != null
    }

    private fun initSchedule() {
        // The schedule is built from the model's time offset and daily schedules. Its daily list
        // fills the adapter and the whole object drives the subclass status view.
        val schedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(schedule.dailySchedules)
        initStatusView(schedule)
    }

    protected abstract fun initStatusView(shopSchedule: ShopSchedule)

    private fun initTermsOfUseButton() {
        // The text is always set, and the button is hidden when no terms file is configured,
        // matching the click guard in onViewCreated.
        businessTermsTv.text = businessTermsTitle
        if (menuController.appConfigStorage.termsOfUse.fileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    /**
     * Leaves any content already shown in place; it only stops the spinner and shows a toast with
     * the id or message.
     */
    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        showErrorToast(getContext()!!, errorId, errorMsg)
    }

    /**
     * Rows with several entries open a chooser dialog built from the helper's simplified strings,
     * and the picked string goes to the matching handler. A single entry goes straight to the
     * handler. Email opens a message to the model's address, and other section types do nothing.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit = {
        when (it) {
            SectionType.EMAIL -> startSendingEmail(getContext()!!, appDetails.email)
            SectionType.PHONE -> {
                val phoneNumbers = appDetails.phoneNumbers
                if (phoneNumbers.size > 1) {
                    showAlertDialog(getContext()!!, aboutUsHelper.simplePhones, phoneNumberClickHandler())
                } else {
                    // One phone number is passed on without asking the user to choose.
                    phoneNumberClickHandler()(phoneNumbers[0].phoneNumber)
                }
            }
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                if (locations.size > 1) {
                    showAlertDialog(getContext()!!, aboutUsHelper.simpleLocations, locationClickHandler())
                } else {
                    // One location is passed by its address without a chooser.
                    locationClickHandler().invoke(locations[0].address)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Hands the chosen address, zoom and this fragment to the helper, which performs the action.
     */
    private fun locationClickHandler(): (String) -> Unit = {
        aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * Hands the chosen number and this fragment to the helper.
     */
    private fun phoneNumberClickHandler(): (String) -> Unit = {
        aboutUsHelper.handlePhoneClick(it, this)
    }

    /**
     * Delivered on the main thread. It marks the app as shared in the presenter, then starts a
     * text share with the app's configured share content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenterInstance.setAppSharedTrue()
        startShareTextIntent(getContext()!!, menuController.appConfigStorage.appSettings.shareConfig.app)
    }

    /**
     * Same as the link case, but shares the image whose URI the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenterInstance.setAppSharedTrue()
        startShareImageIntent(getContext()!!, event.sharedBitmapUri)
    }
}
