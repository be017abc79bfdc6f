/*
 * Violet variant of the new-post og view. It inherits everything from BaseNewPostOgView and only
 * supplies the violet layout resource through getLayoutId.
 */
package com.ralvevex.app7004.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app7004.R
import com.ralvevex.app7004.view.feed.BaseNewPostOgView

class VioletNewPostOgView : BaseNewPostOgView {
    
    /**
     * The constructors delegate down to the three-argument form, filling missing attributes with
     * null and the style with 0.
     */
    constructor(context: Context) : this(context, null, 0)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    override fun getLayoutId(): Int = R.layout.og_tag_new_post_violet_layout
}
