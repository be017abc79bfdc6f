package com.ralvevex.app7004.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of dots, one per item of the attached RecyclerView, with the selected item's dot full
 * and the others faded. The owner reports the selected position; positions outside the list
 * (e.g. RecyclerView.NO_POSITION) keep the current one.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0
    private val density = resources.displayMetrics.density
    private val dotRadius = 3 * density
    private val dotSpacing = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DOT_COLOR }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        invalidate()
    }

    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position in 0 until itemCount()) {
            selectedPosition = position
            invalidate()
        }
    }

    fun resetState() {
        selectedPosition = 0
        invalidate()
    }

    private fun itemCount() = recyclerView?.adapter?.itemCount ?: 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemCount()
        if (count == 0) return
        val rowWidth = (count - 1) * dotSpacing
        val startX = width / 2f - rowWidth / 2
        for (i in 0 until count) {
            paint.alpha = if (i == selectedPosition) 255 else 90
            canvas.drawCircle(startX + i * dotSpacing, height / 2f, dotRadius, paint)
        }
    }

    companion object {
        private const val DOT_COLOR = 0xFF555555.toInt()
    }
}
