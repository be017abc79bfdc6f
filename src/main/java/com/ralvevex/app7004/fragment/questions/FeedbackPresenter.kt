/*
 * Sends feedback answers through the repository taken from the menu controller, using the
 * presenter's coroutineContext, and forwards the result to the view. Success triggers the view's
 * success callback. On failure, the error id and message go to the view unchanged.
 */
package com.ralvevex.app7004.fragment.questions

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.network.repository.FeedbackRepository
import com.ralvevex.app7004.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController): FeedbackContract.Presenter() {

    private val view: FeedbackContract.View = view

    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(answerModel, coroutineContext, {
            view.onSendFeedbackSuccess()

        }, { errorId, errorMsg ->
            view.showErrorMessage(errorId, errorMsg)
        })
    }
}
