package com.ralvevex.app7004.model

import com.ralvevex.app7004.model.settings.NavigationItem

/**
 * One row of the navigation drawer. The back-to-admin row has no type and -1 for id and counter.
 */
class DrawerItem(
    val iconId: Int?,
    val title: String,
    val type: NavigationItem.MenuType?,
    val id: Int,
    var counter: Int,
    val onClickedListener: Runnable
)
