package com.ralvevex.app7004.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One questionnaire question: its text on top, the answer controls of the subclass below.
 */
abstract class BaseQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val questionTv = TextView(context)

    init {
        orientation = VERTICAL
        addView(questionTv)
    }

    fun setQuestion(question: String?) {
        questionTv.text = question
    }

    /**
     * The answer given, or null or empty when none is.
     */
    abstract fun getAnswer(): String?
}
