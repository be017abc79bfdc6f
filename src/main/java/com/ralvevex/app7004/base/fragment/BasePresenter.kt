/*
 * Base for presenters that own background work: coroutines launched in this scope on the main
 * dispatcher, plus RxJava subscriptions and Closeables that subclasses register. onDestroy
 * releases all three in that order.
 */
package com.ralvevex.app7004.base.fragment

import androidx.annotation.CallSuper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter: CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; stop cancels only
     * children, so the scope can still launch after onDestroy.
     */
    private val job: Job = SupervisorJob()
    private val compositeSubscription = CompositeSubscription()
    private val closableList: MutableList<Closeable> = ArrayList()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private fun stop() {
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // Once a CompositeSubscription is unsubscribed, any subscription added to it afterwards is
        // unsubscribed right away.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        // An IOException from one closeable ends the loop, so the remaining ones are not closed
        // and the list is not cleared.
        try {
            for (closeable in closableList) {
                closeable.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
