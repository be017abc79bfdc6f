/*
 * A FrameLayout that measures itself to the largest size with a fixed width-to-height ratio that
 * fits the space its parent offers. The ratio comes from styled attributes at construction,
 * falling back to 4:3, or later from setAspectRatio.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app7004.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);

        // Index 1 of this styleable is read as the width part and index 0 as the height part;
        // absent attributes give 4 and 3.
        mAspectRatioWidth = a.getInt(1, 4);
        mAspectRatioHeight = a.getInt(0, 3);
        a.recycle();
    }

    public void setAspectRatio(int widthAspect, int heightAspect) {
        mAspectRatioWidth = widthAspect;
        mAspectRatioHeight = heightAspect;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both ratio parts are used as divisors here or below, so they must be non-zero; integer
        // division truncates the results.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        // Fit the aspect ratio inside the available space
        int finalWidth, finalHeight;
        // For example, 400 by 200 at 4:3 gives a height of 300, which is too tall, so the width
        // becomes 200*4/3 = 266 with height 200.
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        // Measure-spec modes are ignored and only the sizes are read; children are then measured
        // against the exact final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
