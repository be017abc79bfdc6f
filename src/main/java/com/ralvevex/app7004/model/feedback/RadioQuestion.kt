package com.ralvevex.app7004.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of radioButtons.
 */
@Parcelize
data class RadioQuestion(
    val radioQuestionId: Int = 0,
    override val text: String = "",
    val radioButtons: List<RadioButtonModel> = emptyList()
) : BaseQuestion()
