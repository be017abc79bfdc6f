package com.ralvevex.app7004.util

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread after a fixed delay (e.g. once a button's morphing animation
 * has ended). A new runPending replaces the action still waiting; cancel drops it.
 */
class PendingUIExecutor(private val delayMs: Long) {

    constructor(delayMs: Int) : this(delayMs.toLong())

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun runPending(action: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMs)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
