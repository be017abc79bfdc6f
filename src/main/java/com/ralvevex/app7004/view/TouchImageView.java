/*
 * Keeps the user's zoom and pan in a separate matrix. On every update, that matrix is combined
 * with a fit-center mapping of the drawable into the view, and the result becomes the image
 * matrix. Pinches and double taps change the scale through zoomBy, which clamps it between 1 and
 * MAX_SCALE, and drags pan only while zoomed. Each change ends in updateMatrix, which also runs
 * when the drawable or the size changes.
 */
package com.ralvevex.app7004.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image fitted to the view that pinch, double tap and drag zoom and pan, while zooming is
 * enabled. The listener hears every touch move.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper limit of the zoom scale relative to the fitted image, applied in zoomBy.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Scale a double tap reaches from the fitted image, e.g. current 1 times 2 gives 2.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    /**
     * Identity means no zoom. It is created lazily by zoomMatrix, so every caller gets a matrix.
     */
    private Matrix zoom;
    private boolean zoomingEnabled = true;
    private OnTouchImageViewListener listener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed, the scroll is not consumed and nothing pans.
                if (!isZoomed()) return false;
                // The distance is the previous point minus the current one, so negating it moves
                // the image with the finger.
                zoomMatrix().postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Works as a toggle: a zoomed view goes back to the fit, and an unzoomed one zooms
                // around the tapped point.
                if (isZoomed()) resetZoom();
                else zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public boolean isZoomed() {
        // The small margin above 1 keeps float drift near scale 1 from counting as zoomed.
        return getCurrentScale() > 1.001f;
    }

    public void resetZoom() {
        zoomMatrix().reset();
        updateMatrix();
    }

    public void enableZooming() {
        zoomingEnabled = true;
    }

    /** Stops gestures and goes back to the fitted image. */
    public void disableZooming() {
        zoomingEnabled = false;
        resetZoom();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With zooming off, the normal ImageView handling runs and the listener is not called.
        if (!zoomingEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, parents may not intercept, so drags pan the image. Unzoomed, a parent can
        // take the gesture.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(isZoomed());
        if (listener != null) listener.onMove();
        // Consuming every touch keeps the detectors receiving the whole gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private Matrix zoomMatrix() {
        if (zoom == null) zoom = new Matrix();
        return zoom;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        zoomMatrix().getValues(values);
        // Scaling always uses the same factor on both axes, so X alone gives the scale.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getCurrentScale();
        // E.g. scale 3 and factor 2 give 6, which is clamped to 4, so postScale uses 4/3 and lands
        // exactly on 4. Scale 1 and factor 0.5 clamp to 1, giving a ratio of 1 and no change.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix().postScale(target / scale, target / scale, focusX, focusY);
        updateMatrix();
    }

    /** Keeps the zoomed view covering the whole view, then fits the drawable and applies the zoom. */
    private void updateMatrix() {
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        // Without a size there is nothing to fit. onSizeChanged calls this again once the view has
        // one.
        if (width == 0 || height == 0) return;
        Matrix zoom = zoomMatrix();
        RectF bounds = new RectF(0, 0, width, height);
        zoom.mapRect(bounds);
        // Since the scale is at least 1, the mapped rectangle is at least as wide as the view, so
        // only one edge can be off. E.g. width 100 at scale 2 mapped to 10..210 gives dx -10.
        float dx = bounds.left > 0 ? -bounds.left : (bounds.right < width ? width - bounds.right : 0);
        float dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < height ? height - bounds.bottom : 0);
        zoom.postTranslate(dx, dy);

        Matrix matrix = new Matrix();
        // With no drawable or no intrinsic size, the base mapping stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // The fit is applied first and the zoom after it, so the zoom acts in view coordinates.
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }
}
