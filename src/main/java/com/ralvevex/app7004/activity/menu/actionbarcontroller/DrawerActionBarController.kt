/*
 * Wires a navigation drawer to the toolbar. The constructor builds a drawer toggle whose open
 * callback hides the keyboard and posts a DrawerOpenedEvent on the default EventBus, and whose
 * close callback notifies the supplied OnMenuClosedListener. turnOn and turnOff each run the base
 * class version first, then switch between an openable drawer and a locked one whose toolbar
 * navigation press pops the fragment back stack through onClick.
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
import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(activity: AppCompatActivity,
                                private val mDrawer: AnimationSpeedDrawerLayout,
                                toolbar: Toolbar,
                                template: AbstractMenuTemplate,
                                onMenuClosedListener: BaseActionBarController.OnMenuClosedListener) : BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        // The toggle is stored in the base class field mDrawerToggle, so it must exist before the
        // listener registration and syncState below, and before turnOn or turnOff use it.
        mDrawerToggle = object : ActionBarDrawerToggle(
                activity,
                mDrawer,
                toolbar,
                R.string.OPEN_NAVIGATION_DRAWER,
                R.string.CLOSE_NAVIGATION_DRAWER) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        // Without this registration the overridden open and close callbacks would never run.
        mDrawer.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()
    }

    override fun turnOn() {
        super.turnOn()
        // Undoes turnOff's registration of this controller as the navigation click handler.
        mDrawerToggle.setToolbarNavigationClickListener(null)
        // unlocked
        mDrawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()
        // Registering this controller sends navigation presses to onClick while the drawer cannot
        // be opened.
        mDrawerToggle.setToolbarNavigationClickListener(this)
        // locked closed
        mDrawer.setDrawerLockMode(1)
    }

    /**
     * Pops one entry from the activity's back stack; the pop is asynchronous and does nothing when
     * the stack is empty.
     */
    override fun onClick(v: View) {
        mActivity.supportFragmentManager.popBackStack()
    }
}
