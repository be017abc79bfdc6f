/*
 * Violet-styled screen for writing a new post, built on the essential-style base, which supplies
 * its own layout and preview view. The send icon starts grey and switches between grey and green
 * depending on whether the description is empty. The header shows the stored account's user name.
 * newInstance stores an optional feed to edit in the arguments under the base class key.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.account.acountmodel.userName
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.feed.BaseNewPostOgView
import com.ralvevex.app7004.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)

    internal override val layoutRes: Int = R.layout.fragment_new_post_violet

    override fun getOgView(): BaseNewPostOgView = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the same grey that initSendImageColor gives an empty description.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        val account = menuController.accountManager.restoreAccount()
        // Falls back to the UNKNOWN string when restoreAccount yields no account.
        val userName = account?.userName() ?: getString(R.string.UNKNOWN)
        userNameView.text = userName
    }

    /**
     * An empty desc gives violet_grey; any other text, even only spaces, gives violet_green.
     */
    override fun initSendImageColor(desc: String) {
        val color: Int =
                if (desc.isEmpty()) ContextCompat.getColor(context!!, R.color.violet_grey)
                else ContextCompat.getColor(context!!, R.color.violet_green)
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?) = VioletNewPostFragment().apply {
            arguments = Bundle().apply {
                // A null editingFeed is still put into the bundle under the key.
                putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            }
        }
    }
}
