package com.ralvevex.app7004.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows at most COLLAPSED_MAX_LINES lines, ending in an ellipsis, while collapsed, and
 * all of it while expanded. A tap toggles the two; restoreExpand puts back the default state (for
 * a recycled row that gets new text).
 */
open class ExpandableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** The state a new or restored view starts in. */
    protected open val isExpandedByDefault: Boolean
        get() = false

    var isExpanded = false
        private set

    init {
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener { setExpanded(!isExpanded) }
        restoreExpand()
    }

    fun restoreExpand() = setExpanded(isExpandedByDefault)

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_MAX_LINES
    }

    companion object {
        const val COLLAPSED_MAX_LINES = 3
    }
}
