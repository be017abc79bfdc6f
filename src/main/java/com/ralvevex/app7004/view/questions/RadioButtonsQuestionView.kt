/*
 * Fills a RadioGroup under the question with one button per option model and reads the answer back
 * through the group's checked id.
 */
package com.ralvevex.app7004.view.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ralvevex.app7004.model.feedback.RadioButtonModel

/**
 * A question answered by choosing one of its options; the answer is the chosen option's text.
 */
class RadioButtonsQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseQuestionView(context, attrs, defStyleAttr) {

    private val radioGroup = RadioGroup(context)

    init {
        addView(radioGroup)
    }

    fun setAnswers(answers: List<RadioButtonModel>) {
        radioGroup.removeAllViews()
        answers.forEach {
            radioGroup.addView(RadioButton(context).apply {
                // The group tracks its single checked button by id, so each button gets a freshly
                // generated one.
                id = generateViewId()
                text = it.text
            })
        }
    }

    /**
     * With nothing checked the id is -1, findViewById finds no view, and the answer is null.
     */
    override fun getAnswer(): String? =
            radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)?.text?.toString()
}
