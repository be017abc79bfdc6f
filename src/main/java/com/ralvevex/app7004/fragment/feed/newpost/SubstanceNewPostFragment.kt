/*
 * Supplies the Substance-styled new-post screen on top of BaseNewPostFragment. It provides the
 * layout, a two-column attachment grid, a Substance preview view and its own toolbar. newInstance
 * puts the feed to edit, or null, into the arguments under EDITING_FEED_EXTRA.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.view.feed.BaseNewPostOgView
import com.ralvevex.app7004.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_substance

    override fun createLayoutManager() = GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    /**
     * A new preview view is built on each call, and context!! throws if the fragment is not
     * attached.
     */
    override fun getOgView(): BaseNewPostOgView = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).v("onViewCreated")
        // The icon and toolbar are set up before super.onViewCreated runs.
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        initSubstanceToolbar(menuController, requireView().findViewById(R.id.substanceToolbar), toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar is looked up on every call, and requireView throws if the view does not
        // exist yet.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    companion object {
        val TAG: String = SubstanceNewPostFragment::class.java.simpleName

        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?) : SubstanceNewPostFragment {
            return SubstanceNewPostFragment().apply {
                arguments = Bundle().apply {
                    // A null editingFeed is stored as it is.
                    putParcelable(EDITING_FEED_EXTRA, editingFeed)
                }
            }
        }
    }
}
