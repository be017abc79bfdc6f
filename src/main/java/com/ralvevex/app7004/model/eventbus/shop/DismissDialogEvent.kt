/*
 * Wraps one FeedbackShowPlace in a data class, so equality follows that value.
 */
package com.ralvevex.app7004.model.eventbus.shop

import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
