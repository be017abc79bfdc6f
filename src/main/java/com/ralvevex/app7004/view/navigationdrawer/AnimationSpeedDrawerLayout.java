/*
 * Gives the drawer a fixed open and close animation time by swapping a DurationScroller into each
 * of DrawerLayout's two private drag helpers, reached by reflection while the layout is built.
 * Each DurationScroller replaces the duration its helper passes to startScroll with one shared
 * fixed value. setAnimationDuration writes that value into every installed scroller.
 * resetAnimationDuration writes the sentinel instead, so the helper's own distance-based duration
 * passes through again. If a reflective lookup fails, that side gets no scroller and keeps its
 * normal timing. The layout-params overrides give children this class's LayoutParams type.
 */
package com.ralvevex.app7004.view.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A DrawerLayout whose open and close animations can be given a fixed duration. The drawer's drag
 * helpers get scrollers that apply the set duration; resetAnimationDuration() goes back to the
 * duration the drag helper computes from the distance.
 */
public class AnimationSpeedDrawerLayout extends DrawerLayout {

    /**
     * Holds only the scrollers that were installed successfully, so setAnimationDuration may reach
     * two, one or none of them.
     */
    private final List<DurationScroller> scrollers = new ArrayList<>();

    public AnimationSpeedDrawerLayout(Context context) {
        this(context, null);
    }

    public AnimationSpeedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSpeedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the super constructor, since the drag helpers must exist before their
        // scrollers can be replaced; the left and right drawers each have their own helper, so
        // both are patched.
        installScroller("mLeftDragger");
        installScroller("mRightDragger");
    }

    /**
     * Takes effect at the next startScroll of each helper; an animation already running keeps the
     * duration it started with, and passing -1 is the same as calling resetAnimationDuration.
     */
    public void setAnimationDuration(int durationMs) {
        for (DurationScroller scroller : scrollers) {
            scroller.fixedDuration = durationMs;
        }
    }

    public void resetAnimationDuration() {
        setAnimationDuration(DurationScroller.NO_FIXED_DURATION);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific source type is copied first, so DrawerLayout params keep their drawer
        // settings, margin params keep their margins, and any other params keep only width and
        // height.
        return p instanceof DrawerLayout.LayoutParams
                ? new LayoutParams((DrawerLayout.LayoutParams) p)
                : p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The children's layout params, so that Kotlin callers can name them through this class.
     */
    public static class LayoutParams extends DrawerLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(DrawerLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * A drawer listener with empty callbacks, so that Kotlin callers can name it through this class.
     */
    public abstract static class SimpleDrawerListener extends DrawerLayout.SimpleDrawerListener {
    }

    private void installScroller(String draggerFieldName) {
        try {
            // Looked up on DrawerLayout.class rather than getClass(), because getDeclaredField
            // only sees fields declared by that exact class and would throw NoSuchFieldException
            // on this subclass.
            Field draggerField = DrawerLayout.class.getDeclaredField(draggerFieldName);
            draggerField.setAccessible(true);
            ViewDragHelper dragger = (ViewDragHelper) draggerField.get(this);
            Field interpolatorField = ViewDragHelper.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The helper's static interpolator is read with a null receiver and passed on, so the
            // new scroller eases the same way as the one it replaces.
            DurationScroller scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewDragHelper.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(dragger, scroller);
            // Reached only after the field set succeeded, so no scroller is kept that the drawer
            // doesn't use.
            scrollers.add(scroller);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The drawer keeps the drag helper's own durations.
            Timber.e(e, "installScroller");
        }
    }

    private static class DurationScroller extends OverScroller {

        static final int NO_FIXED_DURATION = -1;

        int fixedDuration = NO_FIXED_DURATION;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // With fixedDuration 300, a settle the helper timed at 180 ms runs for 300 ms; with -1
            // it runs for 180 ms.
            super.startScroll(startX, startY, dx, dy, fixedDuration == NO_FIXED_DURATION ? duration : fixedDuration);
        }
    }
}
