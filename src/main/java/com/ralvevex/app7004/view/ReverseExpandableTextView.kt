package com.ralvevex.app7004.view

import android.content.Context
import android.util.AttributeSet

/**
 * ExpandableTextView that starts (and restores to) expanded; a tap collapses it.
 */
class ReverseExpandableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : ExpandableTextView(context, attrs, defStyleAttr) {

    override val isExpandedByDefault: Boolean
        get() = true
}
