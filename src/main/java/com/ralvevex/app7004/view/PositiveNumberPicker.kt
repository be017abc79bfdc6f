package com.ralvevex.app7004.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showToast

/**
 * "-  count  +" counter that never goes below 0 nor above maxNumber. A tap on a button changes the
 * counter by one and reports the difference (-1 or 1) to onCounterChange; a "+" at maxNumber
 * changes nothing and shows overflowMessage, if any. Setting counter directly reports nothing.
 */
class PositiveNumberPicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var maxNumber = Int.MAX_VALUE

    var overflowMessage: String? = null

    var onCounterChange: ((Int) -> Unit)? = null

    var counter = 0
        set(value) {
            field = value.coerceIn(0, maxNumber.coerceAtLeast(0))
            counterView.text = field.toString()
        }

    private val counterView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(button("-") { change(-1) })
        addView(counterView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button("+") { change(1) })
        counter = 0
    }

    @JvmName("changeMaxNumber")
    fun setMaxNumber(max: Int) {
        maxNumber = max
    }

    @JvmName("changeOnCounterChange")
    fun setOnCounterChange(listener: (Int) -> Unit) {
        onCounterChange = listener
    }

    private fun change(difference: Int) {
        val newValue = counter + difference
        if (newValue < 0) return
        if (newValue > maxNumber) {
            overflowMessage?.let { showToast(context, it, ToastType.INFO) }
            return
        }
        counter = newValue
        onCounterChange?.invoke(difference)
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setOnClickListener { onClick() }
    }
}
