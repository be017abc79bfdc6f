/*
 * Switches the toolbar's navigation button between the drawer indicator and an up arrow for a menu
 * template. turnOn and turnOff set the same two flags to opposite values and then resync the
 * toggle, so subclasses that override either method must call super.
 */
package com.ralvevex.app7004.activity.menu.actionbarcontroller;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7004.view.navigationdrawer.ActionBarDrawerToggle;

public class BaseActionBarController {

    protected final AppCompatActivity mActivity;
    protected final Toolbar mToolbar;
    /**
     * The constructor does not assign this field, so a subclass must set it before turnOn or
     * turnOff runs, or those calls throw a NullPointerException.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    protected final AbstractMenuTemplate mTemplate;

    BaseActionBarController(@NonNull AppCompatActivity activity,
                            @NonNull Toolbar toolbar,
                            @NonNull AbstractMenuTemplate template) {
        mActivity = activity;
        mToolbar = toolbar;
        mTemplate = template;
    }

    @CallSuper
    public void turnOn() {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Resyncs after both flags change so the button shows the drawer indicator.
        mDrawerToggle.syncState();
        int drawerIconId = mTemplate.drawerIconId();
        // An id of 0 keeps the toggle's own icon, and any other id replaces it after the sync.
        if (drawerIconId != 0) {
            mToolbar.setNavigationIcon(drawerIconId);
        }
    }

    @CallSuper
    public void turnOff() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    public interface OnMenuClosedListener {
        void onMenuClosed();
    }
}
