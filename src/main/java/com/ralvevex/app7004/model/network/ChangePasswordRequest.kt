/*
 * Request body with the user's current password and the new one.
 */
package com.ralvevex.app7004.model.network

data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)
