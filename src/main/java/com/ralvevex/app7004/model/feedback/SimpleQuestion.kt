package com.ralvevex.app7004.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered with free text.
 */
@Parcelize
data class SimpleQuestion(val simpleQuestionId: Int = 0, override val text: String = "") : BaseQuestion()
