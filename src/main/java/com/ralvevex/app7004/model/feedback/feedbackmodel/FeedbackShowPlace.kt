/*
 * Values of FeedbackModel.typeOfShow; AFTER is that field's default.
 */
package com.ralvevex.app7004.model.feedback.feedbackmodel

enum class FeedbackShowPlace {
    BEFORE,
    AFTER
}
