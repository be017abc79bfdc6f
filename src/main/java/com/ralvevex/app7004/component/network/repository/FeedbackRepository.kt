/*
 * Loads feedback questions for a FeedbackTarget and submits answers, each through FeedbackApi.
 * Both methods hand the API call, the caller's coroutine context, the callbacks and the shared
 * tokenErrorHandler to the async helpers, and neither keeps any state between calls.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.FeedbackApi
import com.ralvevex.app7004.model.feedback.AnswerModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class FeedbackRepository(
        private val feedbackApi: FeedbackApi,
        private val tokenErrorHandler: TokenErrorHandler
) {
    fun getQuestions(
            questionsType: FeedbackTarget,
            coroutineContext: CoroutineContext,
            onSuccess: (List<FeedbackModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // Only questionsType.value reaches the API, not the FeedbackTarget itself. The questions
        // arrive as a List of FeedbackModel.
        runAsync(feedbackApi.getQuestions(questionsType.value), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(
            body: AnswerModel,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // Answers are sent as a single AnswerModel body, and success gives a no-argument callback.
        runWithoutResultAsync(feedbackApi.sendAnswer(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
