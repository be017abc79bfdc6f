/*
 * Drives a SlidingRootNav menu from the toolbar. The constructor creates a drawer toggle for the
 * toolbar and layout but does not add it as a drawer listener. Instead it listens to drags of the
 * sliding root: a drag start hides the keyboard. A drag end posts DrawerOpenedEvent when the menu
 * ended up open and calls the OnMenuClosedListener when it ended up closed. turnOn unlocks the
 * menu and makes the navigation button open it; turnOff locks it and makes the button pop the
 * fragment back stack.
 */
package com.ralvevex.app7004.activity.menu.actionbarcontroller

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app7004.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(activity: AppCompatActivity,
                                 drawer: AnimationSpeedDrawerLayout,
                                 private val mSlidingRoot: SlidingRootNav,
                                 toolbar: Toolbar,
                                 template: AbstractMenuTemplate,
                                 onMenuClosedListener: BaseActionBarController.OnMenuClosedListener) : BaseActionBarController(activity, toolbar, template) {

    init {
        // Unlike in the drawer controller, this toggle only gets syncState; open and close signals
        // come from the drag listener below.
        mDrawerToggle = ActionBarDrawerToggle(
                activity,
                drawer,
                toolbar,
                R.string.OPEN_NAVIGATION_DRAWER,
                R.string.CLOSE_NAVIGATION_DRAWER
        )
        mDrawerToggle.syncState()
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            override fun onDragEnd(isMenuOpened: Boolean) {
                // State is read from mSlidingRoot rather than from the isMenuOpened argument; if
                // neither isMenuOpened nor isMenuClosed is true, nothing is posted or called.
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        // Clears the lock that turnOff sets.
        mSlidingRoot.isMenuLocked = false
        // Each turnOn or turnOff call replaces the toolbar's single navigation listener. Here the
        // menu is opened only when it is fully closed, so presses in any other state are ignored.
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.isMenuLocked = true
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // While the menu is locked, the navigation button acts as back by popping one back
                // stack entry.
                mActivity.supportFragmentManager.popBackStack()
            }
        })
    }
}
