package com.ralvevex.app7004.util

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

/**
 * Makes the toolbar the screen's action bar.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) = menuController.initActionBar(toolbar)

/**
 * Blueberry and Violet screens: the toolbar becomes the action bar and the status bar strip takes
 * the brand color.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) {
    menuController.initActionBar(toolbar)
    statusBar?.setBackgroundColor(menuController.brandColor)
}

@JvmName("initEssentialStyleToolbarAndStatusBarOn")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View?) =
        initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Substance screens: the toolbar becomes the action bar and the toolbar layout behind it takes the
 * brand gradient.
 */
fun initSubstanceToolbar(menuController: MenuController, toolbarLayout: SubstanceToolbarLayout, toolbar: Toolbar) {
    menuController.initActionBar(toolbar)
    toolbarLayout.setBackgroundGradient(menuController.brandGradient)
}

@JvmName("initSubstanceToolbarOn")
fun MenuController.initSubstanceToolbar(toolbarLayout: SubstanceToolbarLayout, toolbar: Toolbar) =
        initSubstanceToolbar(this, toolbarLayout, toolbar)

/**
 * Collapsing headers: the toolbar becomes the action bar and the collapsed bar (and the status bar
 * behind it) takes the brand color.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    menuController.initActionBar(toolbar)
    collapsingToolbarLayout.setContentScrimColor(menuController.brandColor)
    collapsingToolbarLayout.setStatusBarScrimColor(menuController.brandColor)
}
