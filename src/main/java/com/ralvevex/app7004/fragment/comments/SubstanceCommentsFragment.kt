/*
 * Shows the comments screen for a feed item or gallery file using the "Substance" style, building
 * on the shared comment screen logic in BaseCommentsFragment. The base class reads the overridden
 * layout resource and comment adapter, while this class adds the Substance toolbar, the item's
 * description text and a feed view picked by item type. The screen's input arrives only through
 * the arguments Bundle set by one of the two newInstance factories, so onViewCreated depends on
 * how the fragment was created.
 */
package com.ralvevex.app7004.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile
import com.ralvevex.app7004.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7004.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.model.feed.type
import com.ralvevex.app7004.view.ExpandableTextView
import com.ralvevex.app7004.view.feed.BaseFeedView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app7004.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment : BaseCommentsFragment() {

    /**
     * A custom getter runs each time the property is read, so every read creates a new
     * SubstanceCommentAdapter bound to the current menuController.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance

    /**
     * Runs super first, then connects the inherited toolbar and menuController to the
     * SubstanceToolbarLayout found in the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = menuController
        val layout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(controller, layout, toolbar)
        // Only a fragment built by newInstance(FeedModel) has this extra. For a gallery item, or
        // when the description is null, the description step is skipped and the comment view keeps
        // its layout content.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.apply {
            description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).setText(it)
            }
        }
    }

    /**
     * The title goes to the SubstanceToolbarLayout, not to the inherited toolbar.
     */
    override fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    /**
     * Matches the number from type(), which also depends on whether an account exists, to a
     * Substance view. For example, 4 and 5 both give a product view, and 7 and 11 both give a
     * video hosting view. Any number outside 0 to 11 throws IllegalArgumentException. context!!
     * throws if the fragment is not attached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        val itemType = feedModel.type(menuController.accountManager.isAccountExist)
        return when (itemType) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)

            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    /**
     * Each overload stores exactly one extra, either the feed model or the gallery file, so only
     * one of the two is present in the arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel) =
            SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) =
            SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
    }
}
