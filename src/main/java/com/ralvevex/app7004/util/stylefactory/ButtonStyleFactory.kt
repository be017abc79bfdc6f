/*
 * Builds button and tab backgrounds in code from the brand gradient or a single color, with sizes
 * given in dp and turned into pixels by the screen density. Most buttons pair a normal and a
 * pressed drawable in a StateListDrawable. The gradient ones get their pressed look from
 * pressable, which only lowers the alpha of a separate copy. The extension forms carry JVM names
 * so Java callers see them apart from the plain functions.
 */
package com.ralvevex.app7004.util.stylefactory

import androidx.core.content.res.ResourcesCompat
import androidx.annotation.DrawableRes
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.widget.TextViewCompat
import com.ralvevex.app7004.model.settings.brandgradient.BrandGradient
import com.ralvevex.app7004.model.settings.brandgradient.colors

private const val SUBSTANCE_CORNER_DP = 24f
private const val ROUNDED_CORNER_DP = 6f
private const val TAB_CORNER_DP = 8f
private const val STROKE_DP = 2f

/**
 * Converts dp to pixels, e.g. 24 dp at density 2 gives 48 px.
 */
private fun Resources.px(dp: Float) = dp * displayMetrics.density

/**
 * Alpha out of 255 for the pressed copy.
 */
private const val PRESSED_ALPHA = 180

/**
 * The drawable, drawn a little transparent while pressed.
 */
private fun pressable(normal: Drawable, pressed: Drawable): StateListDrawable = StateListDrawable().apply {
    pressed.alpha = PRESSED_ALPHA
    // The pressed state goes in first because the list picks the first matching entry, and the
    // empty state set matches everything.
    addState(intArrayOf(android.R.attr.state_pressed), pressed)
    addState(intArrayOf(), normal)
}

/**
 * Pill-shaped button filled with the brand gradient (left to right unless told otherwise), with an
 * optional drawable drawn over the gradient.
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient,
                      orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                      @DrawableRes base: Int? = null): StateListDrawable {
    fun shape(): Drawable {
        val fill = GradientDrawable(orientation, gradient.colors()).apply { cornerRadius = resources.px(SUBSTANCE_CORNER_DP) }
        return base?.let { LayerDrawable(arrayOf(fill, ResourcesCompat.getDrawable(resources, it, null))) } ?: fill
    }
    // Two separate shapes are built because pressable changes the pressed drawable's alpha; one
    // shared instance would fade the normal look too.
    return pressable(shape(), shape())
}

/**
 * Without its own JVM name this compiles to the same static signature as the (resources, gradient,
 * orientation) overload above.
 */
@JvmName("substanceButtonBgOn")
fun Resources.substanceButtonBg(gradient: BrandGradient,
                                orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): StateListDrawable =
        substanceButtonBg(this, gradient, orientation)

/**
 * Pill-shaped white button with a brand gradient outline.
 */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient): StateListDrawable {
    val radius = resources.px(SUBSTANCE_CORNER_DP)
    val stroke = resources.px(STROKE_DP).toInt()
    fun shape(): Drawable {
        val outline = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors()).apply { cornerRadius = radius }
        val inner = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = radius
        }
        // The white layer is inset by the stroke width on every side, so only a ring of gradient
        // that wide shows, e.g. 6 px at density 3.
        return LayerDrawable(arrayOf(outline, inner)).apply { setLayerInset(1, stroke, stroke, stroke, stroke) }
    }
    return pressable(shape(), shape())
}

/**
 * Tab background filled with the brand gradient, with slightly rounded corners.
 */
fun Resources.substanceTabViewBg(gradient: BrandGradient, orientation: GradientDrawable.Orientation): Drawable =
        GradientDrawable(orientation, gradient.colors()).apply { cornerRadius = px(TAB_CORNER_DP) }

/**
 * Flat fill with no pressed state.
 */
fun filledRoundedButtonBg(resources: Resources, @ColorInt color: Int): Drawable = GradientDrawable().apply {
    setColor(color)
    cornerRadius = resources.px(ROUNDED_CORNER_DP)
}

/**
 * Rounded button outlined in the color, filled with it while pressed (pair with
 * borderedButtonTextColor so the text turns white then).
 */
fun blueberryBorderedButtonBg(resources: Resources, @ColorInt color: Int): Drawable {
    val radius = resources.px(ROUNDED_CORNER_DP)
    val stroke = resources.px(STROKE_DP).toInt()
    val pressed = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }
    val normal = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
        setStroke(stroke, color)
        cornerRadius = radius
    }
    // Pressed is added before the catch-all state, which would otherwise always win; unlike the
    // gradient buttons, no alpha change is used here.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), pressed)
        addState(intArrayOf(), normal)
    }
}

/**
 * The color, or white while pressed.
 */
fun borderedButtonTextColor(@ColorInt color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(Color.WHITE, color))

/**
 * Gives the button a rounded background in backgroundColor outlined in strokeColor, and tints its
 * text and icons with textColor.
 */
fun TextView.colorizeButtonComponentsBg(@ColorInt backgroundColor: Int, @ColorInt strokeColor: Int, @ColorInt textColor: Int) {
    background = GradientDrawable().apply {
        setColor(backgroundColor)
        setStroke(resources.px(STROKE_DP).toInt(), strokeColor)
        cornerRadius = resources.px(ROUNDED_CORNER_DP)
    }
    setTextColor(textColor)
    // Tints the compound drawables, such as icons, the same color as the text.
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(textColor))
}

/**
 * The JVM name keeps this apart from the extension's static form, which has the same parameters.
 */
@JvmName("colorizeButtonComponentsBgOf")
fun colorizeButtonComponentsBg(button: TextView, @ColorInt backgroundColor: Int, @ColorInt strokeColor: Int, @ColorInt textColor: Int) =
        button.colorizeButtonComponentsBg(backgroundColor, strokeColor, textColor)
