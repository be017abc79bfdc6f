/*
 * Supplies the location side of the map screen. It asks for coarse and fine location permission,
 * then requests the device location, and turns coordinates into an address string.
 * attemptRequestLocation must run first because it creates the PermissionHelper that the
 * activity's permission results are forwarded to. A grant reveals the root view and starts the
 * location request, while a denial shows a toast and closes the screen as cancelled. Received
 * locations move the camera only in pick mode, and location errors show a toast.
 */
package com.ralvevex.app7004.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app7004.util.MyLocationHelper
import com.ralvevex.app7004.util.MyLocationHelper.MyLocationListener
import com.ralvevex.app7004.util.permission.OnPermissionDeniedListener
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View, private val mContext: Context)
    : MapContract.Presenter(), MyLocationListener {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Stays null until attemptRequestLocation runs; permission results arriving before that are
     * ignored.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        val permissionGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }
        val permissionDenied = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        }
        // Replaced on every call, so only the latest request's listeners receive results.
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, permissionGranted, permissionDenied)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The helper returns the string directly, so the lookup completes before this call returns,
     * and an empty result is passed on as is.
     */
    override fun getAddressFromCoordinates(latLng: LatLng) {
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    /* private */

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    /* MyLocationListener */

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val latLng = LatLng(latitude, longitude)
        // Keeps the camera on the given pin in show mode.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }
}
