/*
 * Draws a single green stroked arc that grows from nothing to a full circle over half a second,
 * starting at the bottom of the circle. onMeasure fits a square arc box inside the view, an
 * animator drives the sweep angle stored in mProgress, and onDraw paints that angle. A listener
 * can be told when the sweep reaches 360 degrees, and stopAnimation clears the arc and cancels the
 * run.
 */
package com.ralvevex.app7004.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private static final int START_ANGLE = 90;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Computed once from the system display density, so 2 dp becomes 4 px at density 2, which
     * makes PADDING 16 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = ARC_WIDTH_PX * 4;

    private Paint mCirclePaint;
    private RectF mArcRect = new RectF();
    private float mProgress = 0;
    private ValueAnimator mProgressAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(0, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The diameter is the shorter side minus the left padding only; a 200 by 100 view with no
        // padding gives 100, top 0 and left 50, and the 16 px PADDING at density 2 yields the box
        // 66,16 to 134,84.
        int circleDiameter = Math.min(width, size) - getPaddingLeft();
        float top = size / 2 - circleDiameter / 2;
        float left = width / 2 - circleDiameter / 2;
        mArcRect.set(left + PADDING, top + PADDING,
                left + circleDiameter - PADDING, top + circleDiameter - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Android measures angles clockwise from three o'clock, so 90 starts the sweep at six
        // o'clock; mProgress is the sweep length in degrees.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the animated value is an Integer; the end
                // callback fires on the frame whose value equals 360.
                mProgress = (int) animation.getAnimatedValue();
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // Resetting the sweep to 0 and invalidating clears the drawn arc right away.
        mProgress = START_VALUE;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener _endListener) {
        mOnAnimationEndListener = _endListener;
    }
}
