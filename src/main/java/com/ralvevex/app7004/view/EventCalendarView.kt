package com.ralvevex.app7004.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * The events calendar: a month view that marks several days at once, its header (the first
 * child, the month bar) and its day texts in fonts read from the app's assets.
 */
class EventCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : MaterialCalendarView(context, attrs) {

    private var headerTypeface: Typeface? = null
    private var textTypeface: Typeface? = null

    init {
        selectionMode = SELECTION_MODE_MULTIPLE
    }

    fun setHeaderTextTypeFace(fontPath: String) {
        headerTypeface = Typeface.createFromAsset(context.assets, fontPath)
        applyTypefaces()
    }

    fun setTextTypeFace(fontPath: String) {
        textTypeface = Typeface.createFromAsset(context.assets, fontPath)
        applyTypefaces()
    }

    /** Month pages are made as the user pages, so each layout pass sets the fonts again. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTypefaces()
    }

    private fun applyTypefaces() {
        for (i in 0 until childCount) {
            (if (i == 0) headerTypeface else textTypeface)?.let { setTypeface(getChildAt(i), it) }
        }
    }

    private fun setTypeface(view: View, typeface: Typeface) {
        when (view) {
            is TextView -> if (view.typeface != typeface) view.typeface = typeface
            is ViewGroup -> for (i in 0 until view.childCount) setTypeface(view.getChildAt(i), typeface)
        }
    }
}
