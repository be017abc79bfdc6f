/*
 * Wraps another SpinnerAdapter and puts a disabled "nothing selected" row at position 0, shifting
 * every wrapped position up by EXTRA. Closed rows and dropdown rows come from the wrapped adapter
 * with a fixed font, color and size applied. Position 0 uses its own layouts instead. Data set
 * observers are registered on the wrapped adapter, so its changes reach the spinner.
 */
package com.ralvevex.app7004.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.util.dp2px

class NothingSelectedSpinnerAdapter(private var adapter: SpinnerAdapter,
                                    private var nothingSelectedLayout: Int,
                                    private var nothingSelectedDropdownLayout: Int,
                                    private var context: Context,
                                    private var nothingText: String) : SpinnerAdapter, ListAdapter {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Loaded once in init from the bundled font resource.
     */
    private var font: Typeface?

    constructor(spinnerAdapter: SpinnerAdapter, nothingSelectedLayout: Int, context: Context, nothingText: String) :
            this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    /**
     * The placeholder row at position 0 can never be picked.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    /**
     * convertView is ignored, so each call builds a fresh view. Both the placeholder layout and
     * the wrapped rows must contain android.R.id.text1.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val textView: TextView
        if (position == 0) {
            view = getNothingSelectedView(parent)
            textView = view.findViewById(android.R.id.text1)
            textView.text = nothingText
        } else {
            view = adapter.getView(position - EXTRA, null, parent)
            textView = view.findViewById(android.R.id.text1)
        }
        // Only the left padding is forced to zero; the other sides keep their values.
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        textView.setTextSize(FONT_SIZE.toFloat())
        return view
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // With the four-argument constructor the dropdown layout is -1, so the placeholder shows
        // as an empty bare View in the dropdown.
        if (position == 0) {
            return if (nothingSelectedDropdownLayout == -1) {
                View(context)
            } else {
                getNothingSelectedDropdownView(parent)
            }
        }

        val view = adapter.getDropDownView(position - EXTRA, null, parent)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView.typeface = font

        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        // Ten dp is converted to pixels for the left and right padding, while top and bottom come
        // from the row view.
        textView.setPadding(dp2px(
                context.resources, HORIZONTAL_PADDING.toFloat()),
                view.paddingTop,
                dp2px(context.resources, HORIZONTAL_PADDING.toFloat()),
                view.paddingBottom)
        textView.setTextSize(FONT_SIZE.toFloat())
        return view
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getItem(position: Int): Any? {
        // The placeholder has no item; for example, position 3 maps to wrapped item 2.
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 yields id -1 (0 - EXTRA), and higher positions use the wrapped adapter's ids.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getCount(): Int {
        // An empty wrapped adapter reports 0 instead of 1, so the placeholder is hidden when there
        // is no data; 4 wrapped items report 5.
        val count = adapter.count
        return if (count == 0) count else {
            count + EXTRA
        }
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        return adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        return adapter.unregisterDataSetObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean {
        // False because position 0 is always disabled.
        return false
    }

    companion object {

        /**
         * Offset between this adapter's positions and the wrapped adapter's, taken up by the
         * placeholder row.
         */
        private const val EXTRA = 1
        private const val FONT_SIZE = 14
        private const val HORIZONTAL_PADDING = 10
    }

    init {
        font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }
}
