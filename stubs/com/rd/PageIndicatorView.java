// Stand-in for com.romandanylyk:pageindicatorview's PageIndicatorView (not served by the
// registry): only the members the app calls. A row of dots, one per page, the selected one opaque.
package com.rd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.rd.utils.DensityUtils;

/**
 * Each setCount rebuilds one gray 8 dp dot per page, and the selected dot is marked by drawing it
 * opaque and the others at 0.4 alpha, with none of the library's animation.
 */
public class PageIndicatorView extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        int size = DensityUtils.dpToPx(DOT_SIZE_DP);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.GRAY);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dotView, params);
        }
        setSelection(Math.min(selection, Math.max(count - 1, 0)));
    }

    public int getCount() {
        return getChildCount();
    }

    public void setSelection(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public int getSelection() {
        return selection;
    }
}
