/*
 * A comment view with the blueberry comment layout; all binding comes from BaseCommentView, and
 * this class only fixes the layout id.
 */
package com.ralvevex.app7004.view.comment

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app7004.R

class EssentialCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttrs: Int = 0)
    : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttrs)
