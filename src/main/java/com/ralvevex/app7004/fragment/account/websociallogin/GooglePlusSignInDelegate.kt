/*
 * Gets a Google sign-in account for a fragment by trying three sources in turn: the cached last
 * account, then silent sign-in, then the interactive sign-in screen. The callbacks are kept in
 * fields, so a result that arrives later through onActivityResult can reach them. The host
 * fragment must pass its activity results to onActivityResult, or the interactive path never
 * finishes. Both success and ApiException failure go through handleSignInResult.
 */
package com.ralvevex.app7004.fragment.account.websociallogin

import android.content.Intent

import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }

    private lateinit var onSignInFailedListener: (ApiException) -> Unit
    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit

    /**
     * The fragment must be attached, because a null context fails the !! check.
     */
    fun startSignInActivityForResult(fragment: Fragment, onSuccess: (GoogleSignInAccount) -> Unit, onFailed: (ApiException) -> Unit) {
        val context = fragment.context!!
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        // A cached account returns at once, so the stored listeners stay as they were from any
        // earlier call.
        if (lastSignedInAccount != null) {
            onSuccess(lastSignedInAccount)
            return
        }

        onSignInSuccessListener = onSuccess
        onSignInFailedListener = onFailed

        // Asks for an ID token for the web client id and for the user's email.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        val client = GoogleSignIn.getClient(context, options)
        // The sign-in screen opens only when the silent sign-in fails, so success is reported once.
        client.silentSignIn().addOnCompleteListener { task ->
            if (task.isSuccessful) handleSignInResult(task)
            else fragment.startActivityForResult(client.signInIntent, SIGN_IN_REQUEST_CODE)
        }
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Results with any other request code are ignored, so the fragment can pass every result
        // here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, and the catch sends it to the
            // failure listener.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener(account!!)
        } catch (exception: ApiException) {
            onSignInFailedListener(exception)
        }
    }
}
