package com.ralvevex.app7004.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A question answered in free text.
 */
class SimpleQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseQuestionView(context, attrs, defStyleAttr) {

    val editText = EditText(context)

    init {
        addView(editText)
    }

    /**
     * Each question starts with an empty field, so a previous answer is not carried over.
     */
    override fun getAnswer(): String {
        val answer = editText.text.toString().trim()
        editText.text = null
        return answer
    }
}
