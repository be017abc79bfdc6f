/*
 * A client's name, phone and email; any of them may be missing.
 */
package com.ralvevex.app7004.model.account

data class ClientContactInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null
)
