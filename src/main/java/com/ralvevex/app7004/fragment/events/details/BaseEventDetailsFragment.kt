/*
 * Event details screen. onAttach binds the host MenuController. onViewCreated creates the
 * presenter, starts the refresh spinner, hides the attend button and requests the event with the
 * id taken from the arguments. A successful load stops the spinner and then calls fillData,
 * initViews and setListeners in that order. All three are CallSuper hooks that subclasses extend,
 * so an override must call super. Pull-to-refresh repeats the same request and rebinds everything.
 * Errors stop the spinner and show a toast.
 */
package com.ralvevex.app7004.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.FullscreenImageActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.event.Event
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.toast.showErrorToast

import timber.log.Timber

/**
 * Details of the event whose id is in the EXTRA_EVENT_ID argument: loads it, shows it, and lets the
 * user attend or stop attending it and open its image full screen. Subclasses style the attend
 * button and add their own views.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    companion object {
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"

        val TAG: String = BaseEventDetailsFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, not onAttach, so getPresenter throws before the view exists.
     * onResume runs after onViewCreated and finds it set.
     */
    internal lateinit var presenter: EventDetailsContract.Presenter
    override fun getPresenter() = presenter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val placeholderView by view<View>(R.id.placeholder)
    private val imageView by view<ImageView>(R.id.image)
    private val titleTv by view<TextView>(R.id.title)
    private val descriptionTv by view<TextView>(R.id.description)
    protected val locationTv by view<TextView>(R.id.location)
    protected val containerAttendLl by view<LinearLayout>(R.id.container_attend)
    protected val attendIconIv by view<ImageView>(R.id.attend_icon)
    protected val attendTv by view<TextView>(R.id.attend_text)

    /**
     * Read from the arguments on each access. arguments!! throws when there are none, and a
     * missing key reads as 0.
     */
    private val eventId: Long
        get() = arguments!!.getLong(EXTRA_EVENT_ID)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Called on every onResume with the server title for the screen, or the EVENTS string when
     * that title is null or empty.
     */
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = EventDetailsPresenter(this, menuController)
        with(swipeRefreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself is the refresh listener; its onRefresh below reloads the event.
            setOnRefreshListener(this@BaseEventDetailsFragment)
            // The spinner runs during the first load. It is turned off on success, on error and in
            // onPause.
            isRefreshing = true
        }
        // Nothing to attend until the event is loaded.
        containerAttendLl.setVisible(false)
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner so it is not left running while the screen is paused.
        swipeRefreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        // Order matters for subclasses: texts and image first, then visibility, then click
        // listeners that capture this event. Each reload replaces the listeners, so they always
        // refer to the latest event.
        fillData(event)
        initViews(event)
        setListeners(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        swipeRefreshLayout.isRefreshing = false
        context?.showErrorToast(errorId, errorMsg)
    }

    @CallSuper
    open fun fillData(event: Event) {
        titleTv.text = event.name
        descriptionTv.text = event.description
        locationTv.text = event.location.address
        // Placeholder and image always have opposite visibility: an image that is null or "" shows
        // the placeholder.
        placeholderView.setVisible(event.image.isNullOrEmpty())
        imageView.setVisible(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
    }

    /**
     * The attend button shows as in the events list: when exactly one of canSubscribe and
     * isSubscribed holds.
     */
    @CallSuper
    open fun initViews(event: Event) {
        // Both flags true or both false hide the button; canSubscribe true with isSubscribed false
        // shows it.
        containerAttendLl.setVisible(event.canSubscribe != event.isSubscribed)
    }

    @CallSuper
    open fun setListeners(event: Event) {
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            containerAttendLl.preventMultipleClick()
            // The presenter works out attend or unattend itself; the fragment passes no event
            // data.
            presenter.onEventAttendClicked()
        }
        imageView.setOnClickListener {
            // A tap does nothing when the event has no image. activity!! throws if the fragment is
            // detached.
            event.image?.let { FullscreenImageActivity.start(activity!!, imageView, it) }
        }
    }

    /**
     * The navigation drawer is turned off on this screen.
     */
    override fun isDrawerEnabled() = false
}
