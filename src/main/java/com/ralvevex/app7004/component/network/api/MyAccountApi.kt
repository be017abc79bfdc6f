/*
 * Declares the Retrofit endpoints for the signed-in client's account: token login and
 * registration, profile reads and updates, password and contact changes, per-device settings, and
 * paginated lists of bookings, feed items, purchases and wishes. Each method returns a Deferred,
 * so calling it starts the request and awaiting it gives the parsed body. The paginated methods
 * take the id of the last item already shown. Retrofit leaves a null @Query value out of the URL,
 * so a null id sends the request with no cursor. The device-bound endpoints put the device
 * identifier into the path.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.account.AccountSettings
import com.ralvevex.app7004.model.account.AppProfile
import com.ralvevex.app7004.model.account.ClientContactInfo
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.account.userprofilemodel.UserProfile
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.model.network.AccessTokenResponseModel
import com.ralvevex.app7004.model.network.ChangePasswordRequest
import com.ralvevex.app7004.model.network.ForgetPasswordRequest
import com.ralvevex.app7004.model.network.LoginTypeModel
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    /**
     * Shares the GET Client/AppProfile path with appProfile. The same response is parsed into
     * Account here and into AppProfile there, and saveAccount PUTs an Account back to that path.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/AppProfile")
    fun saveAccount(
        @Body account: Account
    ): Deferred<Account>

    /**
     * Sends a form-encoded body. grant_type comes from the caller rather than being fixed here,
     * and all five field names are sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("Token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * The field names use different capitals from login (Password and AppId here, password and
     * appId there). They are sent as written, so changing their case changes what the server
     * receives.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path("uniqueDeviceIdentifier") deviceId: String
    ): Deferred<AccessTokenResponseModel>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(
        @Query("bookingInfoId") lastItemId: Int?
    ): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") appointmentId: Int): Deferred<AppointmentModel>

    /**
     * Both queries are optional. When clientId is null, the anotherProfileClientId parameter is
     * left out of the URL.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(
        @Query("feedId") lastItemId: Int?,
        @Query("anotherProfileClientId") clientId: Int?
    ): Deferred<PaginationResponse<FeedModel>>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(
        @Query("purchaseId") lastItemId: Int?
    ): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(
        @Path("purchaseId") purchaseId: Int
    ): Deferred<PurchaseModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(
        @Query("wishId") lastWishId: Int?
    ): Deferred<PaginationResponse<WishModel>>

    /**
     * Methods that return ResponseBody leave the body unparsed, so a caller that only needs to
     * know the request succeeded can ignore the body.
     */
    @POST("account/App/ForgotPassword")
    fun forgetPassword(
        @Body model: ForgetPasswordRequest
    ): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(
        @Body request: ChangePasswordRequest
    ): Deferred<ResponseBody>


    @PUT("Client/ContactInfo")
    fun changeContactInfo(
            @Body request: ClientContactInfo
    ): Deferred<ResponseBody>

    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") deviceId: String): Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(
        @Body body: AccountSettings,
        @Path("uniqueDeviceIdentifier") deviceId: String
    ): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") token: String, @Query("provider") providerType: String): Deferred<AccessTokenResponseModel>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>
}
