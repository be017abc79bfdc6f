/*
 * Base fragment for a comments screen that shows one entity, a feed item or a gallery item read
 * from the arguments, above a paged list of its comments and a text box for posting or editing.
 * onViewCreated chooses the presenter and entity view by which argument is present, sets up the
 * list and swipe refresh, and requests the first page. The presenter answers through the
 * CommentsContract.View callbacks below. Edit and delete requests arrive as EventBus events while
 * the view exists, and editingCommentId decides whether the send action posts or edits. Subclasses
 * supply the layout, the feed view, the adapter and how the toolbar title is set.
 */
package com.ralvevex.app7004.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.comment.EditCommentModel
import com.ralvevex.app7004.model.comment.commentmodel.CommentModel
import com.ralvevex.app7004.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7004.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7004.recycler.holder.feed.VideoViewController
import com.ralvevex.app7004.util.AdjustKeyboardUtil
import com.ralvevex.app7004.util.AnimatedLikeViewProvider
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.showKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.activity
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.view.CommentGalleryView
import com.ralvevex.app7004.view.CommentSocialOptionsView
import com.ralvevex.app7004.view.feed.BaseFeedVideoView
import com.ralvevex.app7004.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {
    /**
     * Assigned only in onViewCreated, and only when the arguments hold a feed model or a gallery
     * item; every later call on it depends on that.
     */
    internal lateinit var presenter: CommentsContract.Presenter
    override fun getPresenter() = presenter
    protected lateinit var menuController: MenuController
    protected lateinit var adapter: BaseCommentAdapter
    private lateinit var likableViewModel: LikableAndSharableViewModel
    /**
     * Holds the last successful page response and is reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    /**
     * Id of the comment being edited, or null while a new comment would be posted. It is set by an
     * edit event, cleared only by a successful edit, and kept after an error. It lives on the
     * fragment, so it outlives a recreated view and is handed to the new adapter again.
     */
    private var editingCommentId: Int? = null
    /**
     * Created only for video feed items and released in onDestroyView.
     */
    private var videoPlayer: SimpleExoPlayer? = null

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    /**
     * Lazy, so the string is read on first use in onResume, when the fragment is attached.
     */
    private val toolbarTitle: String by lazy {
        this.getString(R.string.COMMENTS)
    }

    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    override fun isDrawerEnabled(): Boolean = false

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutRes, container, false)!!

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Enabled in onStart and disabled in onStop, so it only acts while the fragment is
        // visible.
        adjustKeyboardUtil = AdjustKeyboardUtil(this.activity!!, view)
        EventBus.getDefault().register(this)
        arguments?.let { args ->
            val feedModel: FeedModel? = args.getParcelable(EXTRA_FEED_MODEL)
            val galleryItem: AlbumFile? = args.getParcelable(EXTRA_GALLERY_ITEM)
            val entityView: View

            // A feed model wins if both extras are present. If neither is present, an
            // IllegalArgumentException is thrown.
            when {
                feedModel != null -> {
                    presenter = FeedCommentsPresenter(this, menuController)
                    val feedView = getBaseFeedView(feedModel)
                    feedView.bindModel(feedModel)

                    // The like animation is shared only when the feed view provides one. Otherwise
                    // socialOptionsView keeps whatever it had.
                    if (feedView is AnimatedLikeViewProvider)
                        socialOptionsView.animatedLikeView = feedView.animatedLikeView

                    if (feedView is BaseFeedVideoView) {
                        initVideo(feedView, feedModel)
                    }
                    entityView = feedView
                }
                galleryItem != null -> {
                    presenter = GalleryCommentsPresenter(this, menuController)
                    val galleryView = CommentGalleryView(context!!).apply {
                        menuController = this@BaseCommentsFragment.menuController
                        bindModel(galleryItem)
                    }
                    socialOptionsView.animatedLikeView = galleryView.animatedLikeView
                    entityView = galleryView
                }
                else -> throw IllegalArgumentException("Comments object not supported")
            }
            // Index 0 puts the entity view before any children already in the card container.
            cardContainer.addView(entityView, 0)
            // One of the two models is always null here, and the view model is built from
            // whichever one is set.
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        }
        initRecyclerView()
        initSwipeRefresh()
        // The first page is requested with no cursor and isPagination false, so its result
        // replaces the adapter's list.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        editingCommentId?.let(adapter::updateEditingComment)
        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    /**
     * The player starts with playWhenReady false, so the video does not start on its own.
     */
    private fun initVideo(videoView: BaseFeedVideoView, model: FeedModel) {
        val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        videoPlayer = player
        player.playWhenReady = false

        // The user agent is built from the application info's name and passed to the data source
        // factory used for the video.
        val userAgent = Util.getUserAgent(context, context!!.applicationInfo.name)
        val mediaDataSourceFactory = DefaultDataSourceFactory(context, userAgent)

        //btn shouldn't be clickable
        VideoViewController(menuController, videoView).apply {
            setModel(model)
            setExoPlayer(player, mediaDataSourceFactory) {
                throw IllegalStateException("Shouldn't be possible to click button")
            }
        }
    }

    /**
     * Post and Save both go through createOnEditFeed, which chooses post or edit from
     * editingCommentId.
     */
    fun setListeners() {
        postCommentView.setOnClickListener {
            createOnEditFeed()
        }

        saveButton.setOnClickListener {
            createOnEditFeed()
        }

        showMore.setOnClickListener {
            // The last loaded comment id acts as the cursor, and isPagination true makes the
            // success callback append rather than replace.
            presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.getLastCommentId(), null, true)
        }
    }

    private fun initRecyclerView() = recycler.apply {
        // The list wraps its comments inside the scroll view, so a posted comment must resize it.
        setHasFixedSize(false)
        // With reverseLayout, adapter position 0 is drawn at the bottom of the list.
        layoutManager = LinearLayoutManager(activity).apply {
            reverseLayout = true
        }
        // Inside apply, a bare adapter means RecyclerView.adapter, so the fragment field is set
        // through the qualified this first and then given to the RecyclerView.
        this@BaseCommentsFragment.adapter = commentAdapter
        adapter = this@BaseCommentsFragment.adapter
    }

    private fun initSwipeRefresh(): SwipeRefreshLayout = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // The fragment is the refresh listener, and a pull calls onRefresh.
        setOnRefreshListener(this@BaseCommentsFragment)
    }

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
        // Re-marks the comment being edited each time the fragment starts again.
        editingCommentId?.let(adapter::updateEditingComment)
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    abstract fun setToolbarTitle(title: String)
    abstract val commentAdapter: BaseCommentAdapter

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh spinner so it is not left running when the fragment comes back.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // The count passed is what the adapter holds locally at teardown.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        // Pairs with the register call in onViewCreated, so each created view registers exactly
        // once.
        EventBus.getDefault().unregister(this)
        videoPlayer?.release()
        videoPlayer = null
    }

    private fun createOnEditFeed() {
        // Input is trimmed first, so input of only spaces gives an empty string, shows the info
        // toast and sends no request.
        val commentText = commentEditView.text.toString().trim()
        if (commentText.isNotEmpty()) {
            makePostRequest(commentText)
        } else {
            context!!.showToast(R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Moves the flipper forward before the request. The post, edit and error callbacks each
        // call showPrevious to move it back.
        viewFlipper.showNext()
        if (editingCommentId != null) {
            presenter.editComment(editingCommentId!!, comment)
        } else {
            presenter.postComment(likableViewModel.id, comment)
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Sets the spinner explicitly because onRefresh can also be called directly, not only from
        // a pull.
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        // The adapter is not changed here, only in onCommentDeleteSuccess once the presenter
        // reports success.
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        // Enters edit mode. Save replaces the post button, the comment text is loaded into the
        // box, and the cursor is placed at its end.
        showSaveButton()
        event.comment.let { comment ->
            editingCommentId = comment.id
            adapter.updateEditingComment(comment.id)
            commentEditView.setText(comment.text)
            commentEditView.requestFocus()
            commentEditView.setSelection(commentEditView.text.length)
        }
        commentEditView.showKeyboard()
    }

    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // The show-more button is hidden when the response is the last page.
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response
        // Null or empty data leaves the adapter untouched, even on a refresh, so an empty refresh
        // result keeps the old comments.
        response.data?.let { data ->
            if (data.isNotEmpty()) {
                if (isPagination) {
                    adapter.addLast(data)
                } else {
                    adapter.updateList(data)
                }
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) = showMore.setVisible(!isLast)

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        context!!.showErrorToast(errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        // Restores the flipper that makePostRequest advanced.
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        // Scrolls to the bottom, where a comment inserted at position 0 appears in the reversed
        // list.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        context!!.showToast(R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.edit(editComment.id, editComment.text)
        // Leaves edit mode, so the next send posts a new comment and the post button returns.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        context!!.showToast(R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.showPrevious()
        // Restores the button matching the current mode after a failed post or edit.
        // editingCommentId is not reset here.
        if (editingCommentId != null) showSaveButton() else showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        context!!.showErrorToast(errorId, errorMsg)
    }

    companion object {
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        @JvmStatic
        protected var EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected var EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }
}
