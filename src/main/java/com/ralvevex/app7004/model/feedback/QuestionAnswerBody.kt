/*
 * One answer given as text, tied by id to its question and client.
 */
package com.ralvevex.app7004.model.feedback

data class QuestionAnswerBody(val answer: String, val questionId: Int, val clientId: Int)
