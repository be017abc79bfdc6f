/*
 * Request body with the account email and the app id for password recovery.
 */
package com.ralvevex.app7004.model.network

data class ForgetPasswordRequest(val email: String, val appId: Int)
