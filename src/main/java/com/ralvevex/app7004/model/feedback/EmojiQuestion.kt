package com.ralvevex.app7004.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * Answered by picking one of variants, the image names of the offered emojis.
 */
@Parcelize
data class EmojiQuestion(
    val emojiQuestionId: Int = 0,
    override val text: String = "",
    val variants: List<String> = emptyList()
) : BaseQuestion()
