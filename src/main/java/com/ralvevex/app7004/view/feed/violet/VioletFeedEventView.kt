/*
 * Gives BaseFeedEventView its violet layout, an image placeholder and a details button drawn with
 * the brand color.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import android.widget.TextView
import com.ralvevex.app7004.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app7004.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseFeedEventView

/** Violet skin of BaseFeedEventView. */
class VioletFeedEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    /**
     * The generic image placeholder, the same one the violet product view returns.
     */
    @DrawableRes
    override val placeholderId: Int = R.drawable.image_placeholder

    override fun initDetailsButton() {
        // The bordered background and the matching text color both come from the brand color, as
        // in the other violet buttons.
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, menuController.brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(menuController.brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_event_violet_layout
}
