/*
 * Concrete feed adapter whose view template comes from the menu controller's feedTemplate.
 */
package com.ralvevex.app7004.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app7004.activity.menu.MenuController

class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate() = menuController.feedTemplate

}
