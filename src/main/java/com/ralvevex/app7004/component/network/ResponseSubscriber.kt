package com.ralvevex.app7004.component.network

import com.ralvevex.app7004.util.extension.SERVER_ERROR_ID
import com.ralvevex.app7004.util.extension.errorMessage
import rx.Subscriber

/**
 * An rx Subscriber that hands each item to onSuccess and an error, wrapped in RetrofitException,
 * to onError with the error string id and the server's message.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(t: T) = onSuccess(t)

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        val exception = e as? RetrofitException ?: RetrofitException(e)
        onError(exception, SERVER_ERROR_ID, (exception.cause ?: e).errorMessage())
    }
}
