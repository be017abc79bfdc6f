package com.ralvevex.app7004.model.feedback.feedbackmodel

/**
 * What the questions are about; value is the type sent in Feedback/App/{type}.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(1)
}
