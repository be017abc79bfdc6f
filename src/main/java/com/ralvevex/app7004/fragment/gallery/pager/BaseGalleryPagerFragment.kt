/*
 * Shows a horizontal pager of album files, one item per screen, with like and comment counters and
 * like, comments and share actions for the item in view. createArguments packs the list and the
 * start index. onViewCreated reads them, restores any saved page through the presenter, builds the
 * snapping recycler and then handles the shared-element enter transition. lastVisiblePosition is
 * the shared cursor: the scroll listener moves it, and the counters, likes and sharing all read
 * the item at it. A like is applied locally before the request is sent, so an error, or a stop
 * before any answer, toggles the same item back.
 */
package com.ralvevex.app7004.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.gallery.AlbumFileType
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.model.tool.ShareMessageBuilder
import com.ralvevex.app7004.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app7004.util.ScrollLinearLayoutManager
import com.ralvevex.app7004.util.ShareHelper
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.optionalView
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.initActionBar
import com.ralvevex.app7004.util.preventMultipleClick
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.view.TouchImageView
import java.io.Serializable
import timber.log.Timber

/**
 * Subclasses supply the layout, which must contain the views looked up here by id; the toolbar is
 * optional.
 */
abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName

        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        private const val ITEMS_EXTRA = "ITEMS_EXTRA"

        private const val POSITION_EXTRA = "POSITION_EXTRA"

        /**
         * Zooming is turned back on after this many milliseconds. It is a fixed guess at the enter
         * transition's length, not a callback from the transition.
         */
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            val args = Bundle()
            args.putSerializable(ITEMS_EXTRA, items as Serializable)
            args.putInt(POSITION_EXTRA, pos)
            return args
        }
    }

    protected lateinit var menuController: MenuController

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private val toolbar by optionalView<Toolbar>(R.id.toolbar)

    private lateinit var likeAnimation: Animation

    private lateinit var presenter: GalleryPagerContract.Presenter
    
    private var shareHelper: ShareHelper? = null

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var items: List<AlbumFile>
    /**
     * Index into items of the page treated as current. It starts from the saved page or the
     * argument, and moves only when a scroll settles on another page.
     */
    private var lastVisiblePosition: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onViewCreated, which reads settings, templates and repositories from
        // this controller.
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // The postponed transition is started by the adapter callback in initRecyclerView, once
        // the page content is ready.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val hideCommentsAndLikes = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        view.findViewById<LinearLayout>(R.id.likeLayout).setVisible(!hideCommentsAndLikes)
        view.findViewById<LinearLayout>(R.id.commentsLayout).setVisible(!hideCommentsAndLikes)

        setListeners()

        context?.let {
            view.findViewById<ImageView>(R.id.commentsButton)
                    .setImageDrawable(ContextCompat.getDrawable(it, menuController.galleryTemplate.getCommentDrawable()))
        }

        val shareStringResId = menuController.galleryTemplate.getShareString()
        // With no template string, the share label is set to null and shows empty.
        val shareStringValue = shareStringResId?.let { getResources().getString(it) }
        view.findViewById<TextView>(R.id.shareText).text = shareStringValue

        initActionBar()

        // A new presenter is built for each view, so the page saved in onDestroyView is read back
        // through a fresh instance.
        presenter = GalleryPagerPresenter(this, menuController)

        // Requires arguments built by createArguments; if there are none, the cast of null fails.
        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>

        // -1 means no saved page, so fall back to the position passed in the arguments
        val currentPage = presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)
        // Example: a saved page of 3 gives 3; with no saved page (-1) and an argument of 5, it
        // gives 5.
        lastVisiblePosition = if (currentPage != -1) {
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        } else {
            arguments?.getInt(POSITION_EXTRA)!!
        }

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // The order matters: the layout manager and items must exist before the counters and the
        // transition handlers use them.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)

        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saving the page lets a recreated view reopen on the same item; onDetach clears it, so a
        // new instance starts from the argument position.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()

        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    private fun handleTransitionStart(position: Int) {
        // When the transition maps its shared elements, zooming on the page image is turned off.
        // handleTransitionEnd turns it back on.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                val sharedElement = getSharedElement(position)
                sharedElement.disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(position: Int) {
        // If the fragment is not resumed when the delay ends, zooming stays off for that image.
        view?.postDelayed(object : Runnable {
            override fun run() {
                if (isResumed) {
                    getSharedElement(position).enableZooming()
                }
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(position: Int): TouchImageView {
        // findViewByPosition returns null when the page has no attached view, and the !! below
        // then throws.
        val viewHolder = layoutManager.findViewByPosition(lastVisiblePosition)

        val image = viewHolder?.findViewById<TouchImageView>(R.id.touchImage)
        return image!!
    }

    /**
     * Open so that subclasses can set up the toolbar differently; it does nothing when the layout
     * has no toolbar.
     */
    open fun initActionBar() {
        toolbar?.let { initActionBar(menuController, it) }
    }

    private fun setListeners() {
        view!!.findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            this@BaseGalleryPagerFragment.view?.preventMultipleClick()
            // The item is recorded before the local toggle so that a later revert targets it even
            // if the user pages away. The flag stays true until the presenter reports success or
            // an error.
            likeToggledItem = currentItem()
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }
        view!!.findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            this@BaseGalleryPagerFragment.view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }
        view!!.findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener { view ->
            Timber.d("onShareClicked")
            this@BaseGalleryPagerFragment.view?.preventMultipleClick()
            // The share count is requested before sharing starts, whatever the share's outcome.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val shareText = ShareMessageBuilder.createShareGalleryMessage(
                    view.context, menuController.appConfigStorage.appSettings.shareConfig.app)
            val item = items[lastVisiblePosition]
            // Any album type other than IMAGE or VIDEO is shared as an image.
            val shareItem = ServerAttachment(fileName = item.fileName, type = when (item.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            })
            // Kept in a field so that a permission result and onPause can reach it; each click
            // replaces it.
            shareHelper = ShareHelper(this@BaseGalleryPagerFragment, shareText,
                    shareItem, menuController.fileRepository, menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        view!!.findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        context?.let {
            layoutManager = ScrollLinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The first callback turns horizontal paging off while a page wants to use drag gestures
        // itself. The second starts the postponed enter transition.
        adapter = GalleryPagerAdapter(menuController, { enableDraggingDrawer ->
            layoutManager.isScrollEnabled = !enableDraggingDrawer
        }, {
            startPostponedEnterTransition()
        })
        adapter.addAll(items)
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Snapping leaves one page fully on screen after a swipe, which the scroll listener relies
        // on through findFirstCompletelyVisibleItemPosition.
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycler))
        // Jumps straight to the start page, without animation.
        view!!.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
        view!!.findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItemPosition = layoutManager
                        .findFirstCompletelyVisibleItemPosition()
                // The position is -1 while no page is fully visible. Example: settling from page 2
                // on page 3 rebinds page 2, shows the counters for 3 and sets the cursor to 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        firstVisibleItemPosition != lastVisiblePosition &&
                        firstVisibleItemPosition != -1) {
                        adapter.notifyItemChanged(lastVisiblePosition)
                        updateCounters(firstVisibleItemPosition)
                        lastVisiblePosition = firstVisibleItemPosition
                    }
                }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper is dropped after one result, so a later permission result is not routed to an
        // old share.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The counters are refreshed from the item on each resume, because its counts may have
        // changed while the fragment was not resumed.
        toolbar?.title = ""
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // A share task still running is asked to cancel when the fragment pauses.
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // A like request still unanswered at stop is treated as failed: the local toggle is undone
        // and the flag cleared.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike(likeToggledItem ?: currentItem())
        }
    }

    override fun getPresenter(): BasePresenter = presenter
    
    override fun isDrawerEnabled() = false

    /**
     * pos must be a valid index into items.
     */
    internal fun updateCounters(pos: Int) {
        Timber.d("updateCounters")
        val item = items[pos]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeStringId = menuController.galleryTemplate.getLikeString()
        // getQuantityString picks the plural form for the count and also passes the count as the
        // format argument; for example, 1 selects the "one" form. With no template string, the
        // bare number is shown.
        val likeStringValue = likeStringId?.let { getResources().getQuantityString(it, item.amountOfLikes, item.amountOfLikes) }
        view!!.findViewById<TextView>(R.id.likesCount).text = likeStringValue ?: item.amountOfLikes.toString()
        view!!.findViewById<ImageView>(R.id.likeButton).setImageResource(if (item.isLiked)
            R.drawable.ic_gallery_like_pressed
        else
            R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsStringId = menuController.galleryTemplate.getCommentsString()
        val commentsStringValue = commentsStringId?.let { getResources().getQuantityString(it, item.amountOfComments, item.amountOfComments) }
        view!!.findViewById<TextView>(R.id.commentsCount).text = commentsStringValue ?: item.amountOfComments.toString()
    }

    /**
     * The default is evaluated at call time. The counters shown are always those at
     * lastVisiblePosition, whichever item was toggled.
     */
    private fun toggleLike(item: AlbumFile = currentItem()) {
        presenter.updateLikesInModel(item)
        updateCounters(lastVisiblePosition)
    }

    /**
     * True from a like click until the presenter answers or the fragment stops.
     */
    private var likeToggleReceiving = false

    /**
     * Item of the most recent like click; it is not cleared after an answer, and callers fall back
     * to the current item when it is null.
     */
    private var likeToggledItem: AlbumFile? = null

    private fun currentItem() = items[lastVisiblePosition]

    /**
     * The local state already shows the new like, so only the pending flag is cleared.
     */
    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        likeToggleReceiving = false
        context?.let { showErrorToast(it, errorId, errorMsg) }
        // Toggling the clicked item again reverts the local change made when the like was clicked.
        toggleLike(likeToggledItem ?: currentItem())
    }

    /**
     * The overlay image is shown for one run of the animation and hidden again in onAnimationEnd.
     * The listener on the shared Animation is replaced on each call.
     */
    override fun startLikeAnimation() {
        view!!.findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        likeAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view!!.findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        view!!.findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }
}
