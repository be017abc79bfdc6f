package com.ralvevex.app7004.util.extension

import com.ralvevex.app7004.R
import com.ralvevex.app7004.component.network.TokenErrorHandler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Awaits the call through globalErrorHandler and hands the result to onSuccessCallback, or an
 * error string id and the server's message to onErrorCallback. Callbacks run on the main thread
 * unless coroutineContext names another dispatcher; cancelling the returned Job or the context's
 * Job drops them.
 */
fun <T> runAsync(
        apiMethod: Deferred<T>,
        coroutineContext: CoroutineContext,
        onSuccessCallback: (T) -> Unit,
        onErrorCallback: (Int, String) -> Unit,
        globalErrorHandler: TokenErrorHandler
): Job = GlobalScope.launch(Dispatchers.Main + coroutineContext) {
    val result = try {
        globalErrorHandler.await(apiMethod)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e)
        onErrorCallback(SERVER_ERROR_ID, e.errorMessage())
        return@launch
    }
    onSuccessCallback(result)
}

@JvmName("runAsyncOn")
fun <T> Deferred<T>.runAsync(
        coroutineContext: CoroutineContext,
        onSuccessCallback: (T) -> Unit,
        onErrorCallback: (Int, String) -> Unit,
        globalErrorHandler: TokenErrorHandler
) = runAsync(this, coroutineContext, onSuccessCallback, onErrorCallback, globalErrorHandler)

/**
 * runAsync for calls whose response body is not needed.
 */
fun <T> runWithoutResultAsync(
        apiMethod: Deferred<T>,
        coroutineContext: CoroutineContext,
        onSuccessCallback: () -> Unit,
        onErrorCallback: (Int, String) -> Unit,
        globalErrorHandler: TokenErrorHandler
) = runAsync(apiMethod, coroutineContext, { onSuccessCallback() }, onErrorCallback, globalErrorHandler)

@JvmName("runWithoutResultAsyncOn")
fun <T> Deferred<T>.runWithoutResultAsync(
        coroutineContext: CoroutineContext,
        onSuccessCallback: () -> Unit,
        onErrorCallback: (Int, String) -> Unit,
        globalErrorHandler: TokenErrorHandler
) = runWithoutResultAsync(this, coroutineContext, onSuccessCallback, onErrorCallback, globalErrorHandler)

/**
 * Awaits both calls and hands their results to success as a pair; the first failure goes to error
 * as in runAsync.
 */
fun <A, B> zip(
        coroutineContext: CoroutineContext,
        first: Deferred<A>,
        second: Deferred<B>,
        success: (Pair<A, B>) -> Unit,
        error: (Int, String) -> Unit
): Job = GlobalScope.launch(Dispatchers.Main + coroutineContext) {
    val result = try {
        Pair(first.await(), second.await())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e)
        error(SERVER_ERROR_ID, e.errorMessage())
        return@launch
    }
    success(result)
}

/**
 * The error string id that failed requests report; the text the server sent goes beside it.
 */
internal val SERVER_ERROR_ID = R.string.ERROR_AN_INTERNAL_SERVER_ERROR

internal fun Throwable.errorMessage() = tryParseHttpError() ?: message ?: ""
