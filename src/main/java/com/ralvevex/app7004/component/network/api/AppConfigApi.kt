/*
 * Describes Retrofit endpoints for app configuration, the menu, app details, push device
 * registration, logout and location reporting. The calls are independent and each returns a
 * Deferred. The write calls yield a raw ResponseBody rather than a parsed model.
 */
package com.ralvevex.app7004.component.network.api

import com.ralvevex.app7004.model.DeviceLocationModel
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7004.model.push.UnregisterDeviceModel
import com.ralvevex.app7004.model.settings.appconfig.AppConfig
import com.ralvevex.app7004.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * The appId fills the path segment, so getAppConfig(42) requests Application/AppConfigV2/42,
     * resolved against the Retrofit base URL.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>
}
