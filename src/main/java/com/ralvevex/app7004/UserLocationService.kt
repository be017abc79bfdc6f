/*
 * Reports the device position once per start. onStartCommand asks MyLocationHelper for a fix with
 * the service as its listener. onLocationReceived then posts a DeviceLocationModel, built from the
 * device id and coordinates, through AppConfigRepository. Success, a send failure and a location
 * error each end in stopSelf. The job from sendLocation is kept so onDestroy can cancel a send
 * still running.
 */
package com.ralvevex.app7004

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app7004.component.network.repository.AppConfigRepository
import com.ralvevex.app7004.model.DeviceLocationModel
import com.ralvevex.app7004.util.MyLocationHelper
import com.ralvevex.app7004.util.getDeviceId
import javax.inject.Inject
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Started by the splash screen once location permission is granted: sends the device's position
 * to the server (PushTracker/Location), then stops.
 */
class UserLocationService : Service(), MyLocationHelper.MyLocationListener {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private var job: Job? = null

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).run {
            // Injection happens in onCreate, which runs before onStartCommand, so
            // appConfigRepository is set before any location callback reads it.
            injector?.inject(this@UserLocationService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MyLocationHelper.requestMyLocation(this, this)
        // START_NOT_STICKY: if the process is killed, the system does not restart the service on
        // its own.
        return START_NOT_STICKY
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        val model = DeviceLocationModel(getDeviceId(this), latitude, longitude)
        job = appConfigRepository.sendLocation(model, Job(), { stopSelf() }, { _, errorMsg ->
            Timber.e("sendLocation failed: %s", errorMsg)
            stopSelf()
        })
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
