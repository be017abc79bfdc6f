/*
 * Base for share executors that builds a cancelable dark progress dialog at construction and links
 * cancelling that dialog to unsubscribing the current Rx subscription. Subclasses must assign
 * subscription in share() before isCancelled or cancel is called, since both read the lateinit
 * field and would throw if it is unset.
 */
package com.ralvevex.app7004.executor

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor, DialogInterface.OnCancelListener {

    protected lateinit var subscription: Subscription
    protected lateinit var progressDialog: ProgressDialog

    init {
        initProgressDialog()
    }

    override fun isCancelled(): Boolean {
        return subscription.isUnsubscribed
    }

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(context, AlertDialog.THEME_HOLO_DARK)
        progressDialog.setCancelable(true)
        // With this as the listener, cancelling the dialog calls cancel() and so unsubscribes the
        // running chain.
        progressDialog.setOnCancelListener(this)
    }
}
