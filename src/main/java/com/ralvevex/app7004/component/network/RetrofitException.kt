package com.ralvevex.app7004.component.network

/**
 * A failed request as ResponseSubscriber hands it on; the cause is the original error.
 */
class RetrofitException(cause: Throwable) : RuntimeException(cause.message, cause)
