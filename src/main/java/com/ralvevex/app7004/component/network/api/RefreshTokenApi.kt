/*
 * Posts a RefreshTokenBody as JSON to the refresh endpoint and returns a Deferred holding the new
 * access token response.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.component.network.RefreshTokenBody
import com.ralvevex.app7004.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
