/*
 * Fills the view from its leading edge with a solid shape whose trailing edge curves inward until
 * offset nears 1. Setting offset redraws the view. onDraw turns offset into a bend factor, picks
 * coefficients by bendDirection and traces the outline. In RTL the canvas is mirrored so the curve
 * stays on the trailing side.
 */
package com.ralvevex.app7004.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.ralvevex.app7004.util.extension.android.isRtl

class WaveBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Changing this does not redraw by itself; it shows on the next invalidate, such as setting
     * offset.
     */
    var bendDirection = BendDirection.END

    var offset = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    /**
     * Tints the filled path instead of setting a background, so the area outside the shape stays
     * transparent.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        if (isRtl()) {
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }
        // bend is 1 for any offset below 0.9 and reaches 0 at offset 1, where the edge is
        // straight; e.g. offset .95 gives cutoff .5, so bend is .5.
        val bend = 1 - cutoffFunction(offset)
        val coefficients = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS
        path.reset()
        path.apply {
            moveTo(0f, 0f)
            lineTo(width - coefficients[0] * width * bend, 0f)
            cubicTo(
                width - coefficients[1] * width * bend, height / 3,
                width - coefficients[2] * width * bend, height / 3 * 2,
                width - coefficients[3] * width * bend, height
            )
            lineTo(0f, height)
        }
        canvas.drawPath(path, paint)
    }
}
