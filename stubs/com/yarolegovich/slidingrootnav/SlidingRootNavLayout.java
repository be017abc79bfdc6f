// Stand-in for the sliding-root-nav library's com.yarolegovich.slidingrootnav.SlidingRootNavLayout:
// a frame holding the menu view under the app's root view; opening shows the menu and slides the
// root view aside, closing hides the menu and puts the root view back. No drag gestures or
// animation; a tap on the slid root view closes the menu when content is not clickable while open.
// Not the real library.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening shows the menu view and shifts the root view by 70% of the layout's width away from the
 * gravity edge, telling drag listeners before and after, and only when the state changes. If the
 * menu opens before the first layout, the width is 0 and the root view stays put. menuLocked is
 * only stored and blocks nothing here.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final float ROOT_SHIFT_FRACTION = 0.7f;

    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private View menuView;
    private View rootView;
    private boolean menuOpened;
    private boolean menuLocked;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
    }

    void setViews(View menuView, View rootView) {
        this.menuView = menuView;
        this.rootView = rootView;
        addView(menuView);
        addView(rootView);
        menuView.setVisibility(View.GONE);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public boolean isMenuClosed() {
        return !menuOpened;
    }

    @Override
    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public void openMenu() {
        setMenuOpened(true);
    }

    @Override
    public void closeMenu() {
        setMenuOpened(false);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    private void setMenuOpened(boolean opened) {
        if (menuOpened == opened) return;
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) listener.onDragStart();
        menuOpened = opened;
        menuView.setVisibility(opened ? View.VISIBLE : View.GONE);
        float shift = opened ? getWidth() * ROOT_SHIFT_FRACTION : 0f;
        rootView.setTranslationX(gravity == SlideGravity.RIGHT ? -shift : shift);
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) listener.onDragEnd(opened);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (menuOpened && !contentClickableWhenMenuOpened && isOverRootView(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuOpened && !contentClickableWhenMenuOpened && isOverRootView(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) closeMenu();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOverRootView(MotionEvent ev) {
        float x = ev.getX() - rootView.getTranslationX();
        return x >= rootView.getLeft() && x < rootView.getRight();
    }
}
