/*
 * Turns a plain button into a progress control driven by setProgress. Each call sets clickability
 * and text from the value, and starts or cancels the one ValueAnimator that rotates the arc. It
 * also records the value in the StateManager and requests a redraw. onDraw paints the arc only for
 * in-progress values, and attach and detach restart or stop the spinner.
 */
package com.ralvevex.app7004.view.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with four states kept in its progress value: idle (0, shows the idle text), in progress
 * (1..99, the text gives way to a spinning arc and clicks are ignored), success (100, shows a
 * check mark) and error (-1, shows the idle text again so the user can retry).
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    /**
     * 50 lies inside the in-progress range, so it spins like any value from 1 to 99; indeterminate
     * mode draws a fixed 270° arc whatever the value.
     */
    public static final int INDETERMINATE_STATE_PROGRESS = 50;

    private static final String SUCCESS_TEXT = "\u2713";
    private static final long SPIN_DURATION_MS = 1000;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final StateManager mStateManager;
    private CharSequence mIdleText;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    private float mArcStartAngle;
    private ValueAnimator mSpinAnimator;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the text given in XML or by the style as the idle text, shown again on idle and
        // error.
        mIdleText = getText();
        mArcPaint.setStyle(Paint.Style.STROKE);
        // 3 dp in pixels, e.g. 6 px at density 2.
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mStateManager = new StateManager(this);
    }

    public void setIndeterminateProgressMode(boolean indeterminate) {
        mIndeterminateProgressMode = indeterminate;
    }

    /**
     * Fills the button with the color, rounded, with white text.
     */
    public void setFilledStyle(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
        // Black text only for an exactly white fill; any other color, light ones included, gets
        // white text.
        setTextColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
    }

    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        // In progress or success the new text is only stored, and appears when the button next
        // goes idle or errors.
        if (mProgress == IDLE_STATE_PROGRESS || mProgress == ERROR_STATE_PROGRESS) {
            setText(idleText);
        }
    }

    public void setProgressStart() {
        // Determinate mode starts at 1, a 3.6° sliver of the ring.
        setProgress(mIndeterminateProgressMode ? INDETERMINATE_STATE_PROGRESS : 1);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        boolean inProgress = isInProgress();
        // Clicks are blocked for 1..99 only; idle, error, success and any value outside -1..100
        // stay clickable, and values such as -5 or 150 show the idle text.
        setClickable(!inProgress);
        if (inProgress) {
            setText("");
            startSpinning();
        } else {
            stopSpinning();
            setText(progress == SUCCESS_STATE_PROGRESS ? SUCCESS_TEXT : mIdleText);
        }
        // Null only if setProgress runs before the constructor assigns the manager.
        if (mStateManager != null) {
            mStateManager.saveProgress(this);
        }
        invalidate();
    }

    private boolean isInProgress() {
        return mProgress > IDLE_STATE_PROGRESS && mProgress < SUCCESS_STATE_PROGRESS;
    }

    private void startSpinning() {
        // Repeated in-progress updates reuse the running animator instead of stacking another one.
        if (mSpinAnimator != null) {
            return;
        }
        // One linear turn per second, repeated until stopSpinning.
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION_MS);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(animation -> {
            mArcStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinAnimator.start();
    }

    private void stopSpinning() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops invalidating a view that has left the window.
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInProgress()) {
            startSpinning();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInProgress()) {
            return;
        }
        // A square 60% of the shorter side, centred: for a 200×100 px button it is 60 px wide at
        // (70, 20).
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mArcBounds.set(left, top, left + size, top + size);
        // The arc takes the text color, which setFilledStyle sets to contrast with the fill.
        mArcPaint.setColor(getCurrentTextColor());
        // The determinate sweep is a share of 360°: progress 25 gives 90°.
        float sweep = mIndeterminateProgressMode ? 270f : 360f * mProgress / SUCCESS_STATE_PROGRESS;
        canvas.drawArc(mArcBounds, mArcStartAngle, sweep, false, mArcPaint);
    }
}
