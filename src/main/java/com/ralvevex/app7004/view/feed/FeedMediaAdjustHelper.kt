/*
 * Sets a feed item's media container to full width, with a height that keeps the first media's
 * aspect ratio and falls back to 400dp.
 */
package com.ralvevex.app7004.view.feed

import android.view.View
import android.widget.LinearLayout
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.util.dp2px
import com.ralvevex.app7004.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resource = mediaContainer.resources
    val screenWidth = resource.displayMetrics.widthPixels
    var containerHeightPx = dp2px(resource, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)
    // Throws if the feed has no first media size, so callers must only use this for items that
    // have media.
    val mediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = mediaSize.width
    val mediaHeight = mediaSize.height

    // A zero dimension keeps the 400dp default and avoids dividing by zero. For example, 1600x900
    // media on a 1080px-wide screen gives 900/1600 = 0.5625 and a height of 607px, truncated from
    // 607.5.
    if (mediaWidth != 0 && mediaHeight != 0) {
        val widthMediaHeightRatio = mediaHeight.toFloat() / mediaWidth.toFloat()
        containerHeightPx = (screenWidth * widthMediaHeightRatio).toInt()
    }

    // The cast needs a LinearLayout parent; any other parent throws ClassCastException.
    val layoutParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    layoutParams.height = containerHeightPx
    mediaContainer.layoutParams = layoutParams
}
