/*
 * Violet variant of the og news view. BaseOgiView provides the behaviour, and this class only
 * names its layout in getLayoutId.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseOgiView

class VioletOgiView : BaseOgiView {

    /**
     * Constructors chain to the full one, using null attributes and a zero default style when they
     * are omitted.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int = R.layout.og_tag_news_violet_layout
}
