/*
 * Wraps AppConfigApi for app setup and device registration in two styles. getAppConfig and
 * getMenuConfig hand the Retrofit Deferred straight back, so the caller awaits it and handles
 * errors itself, without TokenErrorHandler. The other methods build the request and pass it to
 * runAsync or runWithoutResultAsync along with the caller's context, callbacks and the shared
 * TokenErrorHandler.
 */
package com.ralvevex.app7004.component.network.repository

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.AppConfigApi
import com.ralvevex.app7004.model.DeviceLocationModel
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7004.model.push.UnregisterDeviceModel
import com.ralvevex.app7004.model.settings.appconfig.AppConfig
import com.ralvevex.app7004.model.settings.menu.MenuConfig
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository(
        private val appConfigApi: AppConfigApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * Returns the Job from runWithoutResultAsync, so the caller can cancel or join the location
     * upload. registerFcmDevice does the same.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit): Job {
        val call = appConfigApi.sendLocation(deviceLocationModel)
        return runWithoutResultAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Posts the model through the registerGcmDevice endpoint. Only the name of the repository
     * method differs from the endpoint's name.
     */
    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit): Job {
        val call = appConfigApi.registerGcmDevice(model)
        return runWithoutResultAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike the two methods above, this one does not return the Job, so the caller sees the
     * outcome only through the callbacks.
     */
    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int, String) -> Unit) {
        val call = appConfigApi.unRegisterDevice(model)
        runWithoutResultAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppDetails(
        appId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (AppDetailsModel) -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        val call = appConfigApi.getAppDetails(appId)
        runAsync(call, coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
