/*
 * Defines the two sides of the feedback screen: the presenter sends an answer model, and the view
 * is told of success or given an error resource id and message.
 */
package com.ralvevex.app7004.fragment.questions

import androidx.annotation.StringRes

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.model.feedback.AnswerModel

interface FeedbackContract {
    interface View {
        fun onSendFeedbackSuccess()
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
