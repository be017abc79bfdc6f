package com.ralvevex.app7004.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.ralvevex.app7004.model.about.Coordinates
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import java.io.IOException

/**
 * The device's position from the platform location providers, and addresses for points.
 * Callers hold the location permission before asking.
 */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * Answers with the last known position at once when a provider has one, else with the next fix.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        if (providers.isEmpty()) {
            listener.onLocationReceivedError("No location provider is enabled")
            return
        }
        try {
            val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (lastKnown != null) {
                listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
                return
            }
            locationManager.requestSingleUpdate(providers.first(), object : LocationListener {
                override fun onLocationChanged(location: Location) =
                        listener.onLocationReceived(location.latitude, location.longitude)

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) =
                        listener.onLocationReceivedError("Location provider $provider disabled")
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            listener.onLocationReceivedError(e.message ?: "No location permission")
        }
    }

    /**
     * The address lines of the point joined by ", ", or an empty string when none is known.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        return try {
            val address = Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
                    ?: return ""
            (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        } catch (e: IOException) {
            Timber.e(e, "getCompleteAddressString")
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}

/**
 * A static map image of the location with a marker on it, for previews.
 */
fun getGoogleMapLink(location: com.ralvevex.app7004.model.Location): String {
    val coordinates: Coordinates = location.coordinates
    val point = "${coordinates.latitude},${coordinates.longitude}"
    return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=15&size=600x300&markers=$point"
}
