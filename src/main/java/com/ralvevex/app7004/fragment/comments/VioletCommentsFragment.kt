/*
 * Shows the comments screen for a feed item or gallery file using the "Violet" style, extending
 * BaseCommentsFragment with its own layout, adapter and feed views. The order in onViewCreated
 * matters: first the toolbar and status bar are set up, then the views are colored with the brand
 * color, then a text listener is added to recolor the post button as the user types, then list
 * dividers are added, and last the item description is filled in. Input comes only from the
 * arguments Bundle set by the newInstance overloads.
 */
package com.ralvevex.app7004.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7004.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.model.feed.type
import com.ralvevex.app7004.util.listener.SimpleTextWatcher
import com.ralvevex.app7004.view.ExpandableTextView
import com.ralvevex.app7004.view.feed.BaseFeedView
import com.ralvevex.app7004.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app7004.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app7004.view.feed.violet.VioletFeedEventView
import com.ralvevex.app7004.view.feed.violet.VioletFeedImageView
import com.ralvevex.app7004.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app7004.view.feed.violet.VioletFeedProductView
import com.ralvevex.app7004.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app7004.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app7004.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app7004.view.feed.violet.VioletFeedVideoView

class VioletCommentsFragment : BaseCommentsFragment() {

    @LayoutRes
    override val layoutRes = R.layout.fragment_comments_violet

    /**
     * Because of lazy, one VioletCommentAdapter is made on first access and the same instance is
     * returned on every later read.
     */
    override val commentAdapter: BaseCommentAdapter by lazy {
        VioletCommentAdapter(menuController)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar,
                requireView().findViewById(R.id.statusBar))
        paintViews()
        initTextChangeListener()
        // Adds a vertical divider between comment rows. It is added once per onViewCreated call.
        recycler.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        // This extra exists only when the fragment was made with newInstance(FeedModel). A gallery
        // item or a null description leaves the comment view as inflated.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.apply {
            description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(it)
            }
        }
    }

    /**
     * Each call adds another watcher to commentEditView, which is why it is called once from
     * onViewCreated.
     */
    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val drawable = postCommentView.drawable
                // Brand color while the input is empty, blueberry blue once text is typed
                val colorRes = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                // colorRes holds a resolved color int in both branches, not a resource id. Each
                // text change tints the same post icon drawable, so the latest state sets its
                // color.
                drawable.colorizeDrawable(colorRes)
            }
        })
    }

    /**
     * Starts the post icon with the brand color, which matches the empty input color used by the
     * text watcher before any typing happens.
     */
    private fun paintViews() {
        val commonBrandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(commonBrandColor)
        postCommentView.drawable.colorizeDrawable(commonBrandColor)
        showMore.setTextColor(commonBrandColor)
    }

    /**
     * Uses the same type numbering as the Substance variant, but returns Violet views. For
     * example, 5 gives a product view and 11 gives a video hosting view. Any other number throws
     * IllegalArgumentException. context!! requires the fragment to be attached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        val itemType = feedModel.type(menuController.accountManager.isAccountExist)
        return when (itemType) {
            0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> VioletFeedProductView(context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(context!!).setMenuController(menuController)

            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {
        /**
         * Holds the simple class name, "VioletCommentsFragment".
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName
        @JvmStatic
        fun newInstance(feedModel: FeedModel) =
            VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }

        /**
         * Only EXTRA_GALLERY_ITEM is stored here, so in onViewCreated the FeedModel lookup gives
         * null and the description is not set.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) =
            VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
    }
}
