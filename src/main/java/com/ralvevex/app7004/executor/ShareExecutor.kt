package com.ralvevex.app7004.executor

/**
 * Runs one share job. cancel() stops it and isCancelled() reports whether it has stopped.
 */
interface ShareExecutor {

    /**
     * Start process of downloading item and sharing it to other apps
     */
    fun share()

    /**
     * Cancel downloading and sharing process
     */
    fun cancel()

    fun isCancelled(): Boolean
}
