/*
 * Receives push messages and token updates from Firebase Cloud Messaging. Dependencies are
 * field-injected in onCreate through the application's injector, before onMessageReceived or
 * onNewToken use them. Incoming message data is passed straight to NotificationHandler. A new
 * token is saved in shared preferences, then registered with the server together with the device
 * id through AppConfigRepository, and the job that returns is cancelled in onDestroy if it is
 * still running.
 */
package com.ralvevex.app7004.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app7004.MainApplication
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.component.notification.NotificationHandler
import com.ralvevex.app7004.model.push.RegisterGcmDeviceModel
import com.ralvevex.app7004.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import kotlinx.coroutines.Job
import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    /**
     * Counted down once registration finishes, by either the success or the failure callback.
     */
    private val latch = CountDownLatch(1)

    private var job: Job? = null

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From " + remoteMessage.from + " Bundle = " + remoteMessage.data)
        notificationHandler.post(remoteMessage.data)
    }

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).run {
            // injector is nullable, and when it is null no field is injected.
            injector?.inject(this@FirebaseNotificationService)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.run {
            if (!isCancelled) {
                cancel()
            }
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")
        // The token is saved under PREFERENCE_FIRE_BASE_TOKEN_KEY before registration is
        // attempted; apply writes it asynchronously.
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        val deviceId = getDeviceId(this)
        val registerGcmDeviceModel = RegisterGcmDeviceModel(token, deviceId)
        Timber.d("sendRegistrationToServer, token $registerGcmDeviceModel")
        // Only the latest job is kept, so a second token replaces the reference that onDestroy
        // would cancel.
        job = appConfigRepository.registerFcmDevice(registerGcmDeviceModel, Job(),
                {
                    latch.countDown()
                },
                { _, _ ->
                    latch.countDown()
                })
    }

    companion object {
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
        private const val TAG = "FirebaseNotificationService"
    }
}
