/*
 * A blueberry-styled new-post screen that supplies its own layout and Open Graph preview view. It
 * tints the send icon with the menu brand color once the view exists. Later tinting depends on
 * whether the text passed to initSendImageColor is empty.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.view.feed.BaseNewPostOgView
import com.ralvevex.app7004.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_blueberry

    /**
     * context!! throws if the fragment is not attached when the preview view is requested.
     */
    override fun getOgView(): BaseNewPostOgView = BlueberryNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the grey send drawable set by the essential-style base exists
        // before it is tinted here.
        super.onViewCreated(view, savedInstanceState)
        val image = sendImage.drawable
        colorizeDrawable(image, menuController.brandColor)
    }

    /**
     * An empty desc keeps the brand color. Any non-empty value, such as "hi", switches to the
     * fixed blueberry blue.
     */
    override fun initSendImageColor(desc: String) {
        val color = if (desc.isEmpty()) menuController.brandColor else
            ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        val image = sendImage.drawable
        colorizeDrawable(image, color)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val bundle = Bundle()
            // A null editingFeed is stored as well, under the base class's EDITING_FEED_EXTRA key.
            bundle.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }

}
