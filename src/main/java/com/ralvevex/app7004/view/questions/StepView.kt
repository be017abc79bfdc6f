/*
 * Draws a step as its number inside an oval with a brand-colored ring, followed by a horizontal
 * line as thick as the ring and as wide as the circle. The oval drawable is kept as a field so
 * setStepSelected can refill it in place. A pending step is white with brand-colored text; a
 * selected one is brand-filled with white text. No call here turns a selected step back to the
 * pending look.
 */
package com.ralvevex.app7004.view.questions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.R

/**
 * A numbered questionnaire step with the divider that leads to the next one. A selected (done)
 * step is filled with the brand color.
 */
@SuppressLint("ViewConstructor")
class StepView(context: Context, private val brandColor: Int) : LinearLayout(context) {

    private val numberTv = TextView(context)
    private val divider = View(context)
    private val circle = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // The same stroke dimension sets the divider's height, so the line matches the ring's
        // thickness.
        setStroke(resources.getDimensionPixelSize(R.dimen.question_step_stroke), brandColor)
        setColor(Color.WHITE)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = resources.getDimensionPixelSize(R.dimen.question_step_size)
        numberTv.gravity = Gravity.CENTER
        numberTv.background = circle
        numberTv.setTextColor(brandColor)
        addView(numberTv, LayoutParams(size, size))
        divider.setBackgroundColor(brandColor)
        // setDividerVisibility(false) uses GONE, so a step with no next step leaves no empty space
        // where the divider would be.
        addView(divider, LayoutParams(size, resources.getDimensionPixelSize(R.dimen.question_step_stroke)))
    }

    fun setStepNumber(number: Int) {
        numberTv.text = number.toString()
    }

    fun setDividerVisibility(isVisible: Boolean) {
        divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setStepSelected() {
        // Changes the same drawable the number already uses as its background, so the new fill
        // shows without setting the background again.
        circle.setColor(brandColor)
        numberTv.setTextColor(Color.WHITE)
    }
}
