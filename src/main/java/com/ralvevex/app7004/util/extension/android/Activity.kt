/*
 * Adds Activity helpers for view properties backed by ViewFinderDelegate, screen width
 * measurements, a cast to an interface with a descriptive error, and soft keyboard control.
 */
package com.ralvevex.app7004.util.extension.android

import android.app.Activity
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import com.ralvevex.app7004.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

/**
 * Uses getRealSize, which includes system decoration areas, so the result can exceed
 * getScreenWidth, which reads getSize.
 */
fun Activity.displayWidth() = getWindowManager().defaultDisplay.let { Point().apply { it.getRealSize(this) }.x }

@Suppress("UNCHECKED_CAST")
fun <T> Activity.castActivity(castType: Class<T>): T {
    return try {
        this as T
    } catch (ex: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

fun Activity.getScreenSize(): Point {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    return size
}

fun Activity.getScreenWidth() = getScreenSize().x

/**
 * Does nothing when no view has focus, since hiding the keyboard needs that view's window token.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Combines two flags with a bitwise or: the keyboard starts hidden and the window pans instead of
 * resizing.
 */
fun Activity.setInputHiddenAdjustPan() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Activity.isRtl(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * Same value as getScreenWidth; the JvmName keeps this getter from clashing with that function's
 * identical JVM signature.
 */
val Activity.screenWidth: Int
    @JvmName("screenWidthOf")
    get() = getScreenWidth()
