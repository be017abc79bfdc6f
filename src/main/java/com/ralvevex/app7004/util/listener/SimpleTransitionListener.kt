package com.ralvevex.app7004.util.listener

import android.transition.Transition

/**
 * Transition.TransitionListener whose callbacks do nothing, so callers override only what they need.
 */
abstract class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
