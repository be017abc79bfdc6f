/*
 * Shows the feedback dialog under its TAG only when questions are given and no fragment with that
 * tag already exists, so repeated calls do not stack dialogs.
 */
package com.ralvevex.app7004.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app7004.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app7004.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    val feedbackDialogFragmentTag = FeedbackDialogFragment.TAG
    if (fragmentManager.findFragmentByTag(feedbackDialogFragmentTag) == null && feedbackQuestions != null) {
        val dialogFragment = FeedbackDialogFragment.newInstance(feedbackQuestions)
        dialogFragment.show(fragmentManager, feedbackDialogFragmentTag)
    }
}
