/*
 * Feed view holder that, at construction, passes the given like animation to the inherited
 * feedView; everything else comes from FeedViewHolder.
 */
package com.ralvevex.app7004.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import com.ralvevex.app7004.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View,
                                        likeAnimation: Animation,
                                        menuController: MenuController)
    : FeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}
