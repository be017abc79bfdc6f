package com.ralvevex.app7004.model.feedback.feedbackmodel

import android.os.Parcelable

import com.ralvevex.app7004.model.feedback.EmojiQuestion
import com.ralvevex.app7004.model.feedback.RadioQuestion
import com.ralvevex.app7004.model.feedback.SimpleQuestion

import kotlinx.android.parcel.Parcelize

/**
 * A set of feedback questions, asked before or after the action that typeOfShow names.
 */
@Parcelize
data class FeedbackModel(
    val isActive: Boolean = false,
    val typeOfShow: FeedbackShowPlace = FeedbackShowPlace.AFTER,
    val simpleQuestions: List<SimpleQuestion> = emptyList(),
    val radioQuestions: List<RadioQuestion> = emptyList(),
    val emojiQuestions: List<EmojiQuestion> = emptyList()
) : Parcelable
