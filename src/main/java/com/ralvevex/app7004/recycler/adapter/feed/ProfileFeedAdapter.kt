/*
 * Reuses the base feed adapter unchanged except for the template, which comes from the menu
 * controller's profile feed template.
 */
package com.ralvevex.app7004.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate {
        return menuController.profileFeedTemplate
    }
}
