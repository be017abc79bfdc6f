package com.ralvevex.app7004.component.network

/**
 * Body of account/App/RefreshToken: the refresh token stored with the account.
 */
class RefreshTokenBody(val refreshToken: String)
