/*
 * Wraps a list of QuestionAnswerBody entries so they go out as one request body.
 */
package com.ralvevex.app7004.model.feedback

data class AnswerModel(val answers: List<QuestionAnswerBody>)
