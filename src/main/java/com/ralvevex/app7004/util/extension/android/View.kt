package com.ralvevex.app7004.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.settings.brandgradient.colors
import com.ralvevex.app7004.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

private const val STROKE_WIDTH_PX = 2

fun <T : View> View.view(@IdRes id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate(id)

/**
 * true shows the view, false removes it from the layout (GONE).
 */
infix fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setViewVisible")
    set(value) = setVisible(value)

@JvmName("isViewVisible")
fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun TextView.setTextColorRes(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun View.setBackgroundColorRes(@ColorRes colorId: Int) = setBackgroundColor(ContextCompat.getColor(context, colorId))

/**
 * The view's shape background (mutated, so other views sharing the drawable keep their colors),
 * or a new plain shape when the view has none.
 */
private fun View.shapeBackground(): GradientDrawable =
        background?.mutate() as? GradientDrawable ?: GradientDrawable().also { background = it }

fun View.colorizeBackgroundShape(@ColorInt color: Int) = shapeBackground().setColor(color)

fun View.colorizeBackgroundStroke(@ColorInt color: Int) = shapeBackground().setStroke(STROKE_WIDTH_PX, color)

/**
 * Fills the shape background with the brand gradient, left to right, keeping its corners.
 */
fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    shapeBackground().apply {
        orientation = GradientDrawable.Orientation.LEFT_RIGHT
        colors = gradient.colors()
    }
}

/**
 * Replaces the background with a plain gradient in the given direction.
 */
fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    background = GradientDrawable(orientation, gradient.colors())
}

/**
 * Runs the action once, just before the view is next drawn (its size is known by then).
 */
inline fun <T : View> T.doOnPreDraw(crossinline action: (T) -> Unit) {
    val view = this
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            action(view)
            return true
        }
    })
}

/**
 * The activity this view's context belongs to, unwrapping context wrappers.
 */
val View.activity: Activity
    get() {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        throw IllegalStateException("View $this is not attached to an activity")
    }

fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL
