/*
 * Comments screen in the blueberry style, built from either a feed post or a gallery item passed
 * in the arguments. It picks a feed view class for the post's type and tints the progress bar,
 * send icon and show-more text with the brand color. It also recolors the send icon as the comment
 * text changes. After the base view setup, the post's description, if present, is copied into the
 * comment text view.
 */
package com.ralvevex.app7004.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.model.feed.type
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.listener.SimpleTextWatcher
import com.ralvevex.app7004.view.ExpandableTextView
import com.ralvevex.app7004.view.feed.BaseFeedView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {
    companion object {
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply {
                // Each factory stores only one argument, so the other key is absent from the
                // bundle.
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }

    override val layoutRes = R.layout.fragment_comments_blueberry

    /**
     * The getter builds a new adapter on every read, so each access returns a different instance.
     */
    override val commentAdapter: BlueberryCommentAdapter
        get() = BlueberryCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        paintViews()
        initTextChangeListener()
        // Only the feed-model factory sets this key, so a fragment built from a gallery item skips
        // the description copy.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.let {
            it.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = description
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty text tints the send icon with the brand color, matching paintViews; any
                // typed character switches it to the blueberry blue color.
                postCommentView.drawable.colorizeDrawable(if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! throws if the fragment is not attached when the text changes.
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                })
            }
        })
    }

    /**
     * Sets the starting colors; the text watcher added afterwards overrides the send icon color on
     * each edit.
     */
    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Passes whether an account exists into the type calculation.
        return when (feedModel.type(menuController.accountManager.isAccountExist)) {
            // Each branch builds a fresh view on the current context and returns whatever
            // setMenuController gives back.
            0 -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            2 -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            // Types 4 and 5 share the product view, and 7 and 11 share the video hosting view; any
            // value outside 0 to 11 throws IllegalArgumentException.
            4, 5 -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            6 -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            9 -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            10 -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }
}
