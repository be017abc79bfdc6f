/*
 * Declares both sides of the map screen. The view also receives the ready map through
 * OnMapReadyCallback. The presenter handles the location permission, the device fix and the
 * address lookup, and reports back only through the view's methods.
 */
package com.ralvevex.app7004.activity.maps

import android.app.Activity
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {
        fun isPickLocation(): Boolean
        fun goBack()
        fun showRootView()
        fun showPermissionToast()
        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)
        fun showLocationError()
        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptRequestLocation(activity: Activity)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }

}
