/*
 * Wraps every account-related call on MyAccountApi in one of two helpers: runAsync where onSuccess
 * receives a result, and runWithoutResultAsync where onSuccess takes no argument. Each method
 * first invokes the matching MyAccountApi method itself. It then hands that call's return value,
 * the caller's CoroutineContext, both callbacks and the shared tokenErrorHandler to the helper.
 * The class keeps no state beyond its two constructor dependencies, so its methods can be called
 * in any order, and onFailed always has the shape (Int, String). Only getLoginTypes returns the
 * Job from runAsync; every other method returns Unit.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.MyAccountApi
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
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

/**
 * tokenErrorHandler is passed to every helper call, so whatever handling it performs applies to
 * all endpoints alike and cannot be chosen per call.
 */
class MyAccountRepository(private val myAccountApi: MyAccountApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    companion object {
        /**
         * Fixed value that login sends alongside GRANT_TYPE; no other method sends it.
         */
        private const val CLIENT_ROLE = 1

        /**
         * The password grant string sent with every login request; it never varies by user or app.
         */
        private const val GRANT_TYPE = "password"
    }

    fun register(appId: Int,
                 email: String,
                 password: String,
                 uniqueDeviceIdentifier: String,
                 coroutineContext: CoroutineContext,
                 onSuccess: (AccessTokenResponseModel) -> Unit,
                 onFailed: (Int, String) -> Unit) {
        // Arguments reach the API in a different order from this method's parameters (email,
        // password, appId, device identifier), so reordering either signature needs care here.
        runAsync(myAccountApi.register(email, password, appId, uniqueDeviceIdentifier), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun externalLogin(accessToken: String,
                      loginProvider: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (AccessTokenResponseModel) -> Unit,
                      onFailed: (Int, String) -> Unit) {
        // Unlike register and login, no appId or device identifier is sent; only the provider's
        // token and the provider name are forwarded.
        runAsync(myAccountApi.externalLogin(accessToken, loginProvider), coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    fun login(appId: Int,
              userName: String,
              password: String,
              coroutineContext: CoroutineContext,
              onSuccess: (AccessTokenResponseModel) -> Unit,
              onFailed: (Int, String) -> Unit) {
        // The caller supplies only the user name, password and appId; the grant type and role are
        // always the two constants above.
        runAsync(
            myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId), coroutineContext, onSuccess,
            onFailed, tokenErrorHandler
        )
    }

    fun forgotPassword(appId: Int,
                       email: String,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String) -> Unit) {
        // The request object is built here from email and appId; onSuccess gets nothing because
        // runWithoutResultAsync is used.
        runWithoutResultAsync(
            myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)),
            coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    /**
     * The only method that returns the Job produced by runAsync, so its caller can keep a handle
     * to it, for example to cancel it.
     */
    fun getLoginTypes(coroutineContext: CoroutineContext,
                      onSuccess: (List<LoginTypeModel>) -> Unit,
                      onFailed: (Int, String) -> Unit): Job =
        runAsync(
            myAccountApi.getLoginTypes(), coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )

    fun getSettings(deviceId: String,
                    coroutineContext: CoroutineContext,
                    onSuccess: (AccountSettings) -> Unit,
                    onFailed: (Int, String) -> Unit) {
        // deviceId is forwarded unchanged; nothing here checks it for empty or blank values.
        runAsync(myAccountApi.getSettings(deviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings(body: AccountSettings,
                    deviceId: String,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int, String) -> Unit) {
        // Uses the same deviceId pairing as getSettings; body is sent as given, and nothing is
        // passed back to onSuccess.
        runWithoutResultAsync(myAccountApi.setSettings(body, deviceId), coroutineContext, onSuccess, onFailed,
                tokenErrorHandler)
    }

    fun getAccount(coroutineContext: CoroutineContext,
                   onSuccess: (Account) -> Unit,
                   onFailed: (Int, String) -> Unit) {
        // Reads the current account; saveAccount sends one back.
        runAsync(myAccountApi.account(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount(account: Account,
                    coroutineContext: CoroutineContext,
                    onSuccess: (Account) -> Unit,
                    onFailed: (Int, String) -> Unit) {
        // onSuccess takes the Account that comes from this API call, not the account argument, so
        // callers should use the value they receive.
        runAsync(
                myAccountApi.saveAccount(account), coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun changePassword(currentPassword: String,
                       newPassword: String,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String) -> Unit) {
        // Both passwords are wrapped in one request; nothing here checks that they differ or are
        // non-empty.
        val request = ChangePasswordRequest(currentPassword, newPassword)
        runWithoutResultAsync(myAccountApi.changePassword(request),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(request: ClientContactInfo,
                          coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (Int, String) -> Unit) {
        // The ClientContactInfo is sent exactly as the caller built it, and onSuccess receives no
        // data.
        runWithoutResultAsync(
            myAccountApi.changeContactInfo(request), coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun getWishProducts(coroutineContext: CoroutineContext,
                        onSuccess: (List<ProductModel>) -> Unit,
                        onFailed: (Int, String) -> Unit) {
        // Delivers the list straight to onSuccess; the repository neither filters nor sorts it.
        runAsync(myAccountApi.wishProducts(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext: CoroutineContext,
                      onSuccess: (AppProfile) -> Unit,
                      onFailed: (Int, String) -> Unit) {
        runAsync(myAccountApi.appProfile(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(userId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (UserProfile) -> Unit,
                       onFailed: (Int, String) -> Unit) {
        // userId is forwarded as given; the repository adds no check that it is positive.
        runAsync(
                myAccountApi.getUserProfile(userId), coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }

    fun getMyFeedPaginationInfo(feedId: Int?,
                                anotherProfileClientId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                onFailed: (Int, String) -> Unit) {
        // Both ids are nullable and forwarded as they are; this class gives null no meaning of its
        // own, so what a null id selects is decided by the API.
        runAsync(myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProductsPaginationInfo(purchaseId: Int?,
                                            coroutineContext: CoroutineContext,
                                            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
                                            onFailed: (Int, String) -> Unit) {
        // purchaseId may be null and is passed through unchanged, in the same way as in the other
        // paged methods.
        runAsync(myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(purchaseId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PurchaseModel) -> Unit,
                             onFailed: (Int, String) -> Unit) {
        // Single-item counterpart of the paged purchase list, so its id is non-null.
        runAsync(myAccountApi.getMyPurchaseProduct(purchaseId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentPaginationInfo(bookingInfoId: Int?,
                                       coroutineContext: CoroutineContext,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
                                       onFailed: (Int, String) -> Unit) {
        // bookingInfoId may be null here, unlike in getMyAppointmentInfo, where it is required.
        runAsync(myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(bookingInfoId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: (AppointmentModel) -> Unit,
                             onFailed: (Int, String) -> Unit) {
        // Fetches one appointment by a non-null id; the result is a single AppointmentModel rather
        // than a page.
        runAsync(myAccountApi.getMyAppointmentInfo(bookingInfoId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyWishListPaginationInfo(wishId: Int?,
                                    coroutineContext: CoroutineContext,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit,
                                    onFailed: (Int, String) -> Unit) {
        // wishId may be null and is forwarded as is; onSuccess receives a page of WishModel,
        // unlike getWishProducts, which receives a plain list of ProductModel.
        runAsync(
            myAccountApi.getMyWishListPaginationInfo(wishId), coroutineContext, onSuccess, onFailed, tokenErrorHandler
        )
    }
}
