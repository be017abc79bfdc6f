// Stand-in for ru.rambler's SwipeLayout (ru.rambler.libs.swipe_layout.SwipeLayout; no registry serves
// it): a row whose main child slides sideways to show the buttons behind it; not the real library.
// Children: one with android:layout_gravity left (or start) is shown by swiping right, one with
// right (or end) by swiping left; the child with neither gravity is the main view.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    /** Horizontal shift of the main view: above 0 shows the left view, below 0 the right one. */
    private int offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSwipeEnabled() {
        return leftSwipeEnabled || rightSwipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        rightSwipeEnabled = enabled;
        if (!enabled) reset();
    }

    /** Whether swiping to the left (which shows the right view) is allowed. */
    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        if (!enabled && offset < 0) reset();
    }

    /** Whether swiping to the right (which shows the left view) is allowed. */
    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        if (!enabled && offset > 0) reset();
    }

    /** Closes the row at once. */
    public void reset() {
        dragging = false;
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset(startOffset + (int) (ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                View side = offset > 0 ? sideView(Gravity.LEFT) : sideView(Gravity.RIGHT);
                int width = side == null ? 0 : side.getWidth();
                setOffset(Math.abs(offset) * 2 >= width ? Integer.signum(offset) * width : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(int requested) {
        View left = sideView(Gravity.LEFT);
        View right = sideView(Gravity.RIGHT);
        int max = rightSwipeEnabled && left != null ? left.getWidth() : 0;
        int min = leftSwipeEnabled && right != null ? -right.getWidth() : 0;
        offset = Math.max(min, Math.min(max, requested));
        applyOffset();
    }

    /** Main view shifted by offset; the left view sits just before it and the right view just after. */
    private void applyOffset() {
        View main = mainView();
        if (main != null) main.setTranslationX(offset);
        View left = sideView(Gravity.LEFT);
        if (left != null) {
            left.setTranslationX(-left.getLeft() - left.getWidth() + offset);
            left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        View right = sideView(Gravity.RIGHT);
        if (right != null) {
            right.setTranslationX(getWidth() - right.getLeft() + offset);
            right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private View mainView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontalGravity(child) != Gravity.LEFT && horizontalGravity(child) != Gravity.RIGHT) return child;
        }
        return null;
    }

    private View sideView(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (horizontalGravity(child) == gravity) return child;
        }
        return null;
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) return -1;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
