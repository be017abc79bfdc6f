/*
 * The access and refresh tokens of a response; both default to empty strings.
 */
package com.ralvevex.app7004.model.network

data class AccessTokenResponseModel(val accessToken: String = "", val refreshToken: String = "")
