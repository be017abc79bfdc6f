/*
 * Wraps the app details for an about screen: it exposes addresses, phone numbers and the email as
 * plain string lists, and turns clicks into a phone call or a map view. A phone click builds a new
 * PermissionHelper for CALL_PHONE and only starts the call from its granted listener. The host
 * fragment must pass its permission results to onRequestPermissionsResult, and only after a
 * request has been made, because the helper field is lateinit until then. A location click looks
 * up coordinates by exact address match.
 */
package com.ralvevex.app7004.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.about.Coordinates
import com.ralvevex.app7004.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Replaced on every request, so permission results reach the listener of the latest click.
     */
    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations get() = appDetails.locations.map { it.address }

    val simplePhones get() = appDetails.phoneNumbers.map { it.phoneNumber }

    /**
     * A list of zero or one element: an empty email yields an empty list.
     */
    val email get() = listOf(appDetails.email).filter { it.isNotEmpty() }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onPermissionDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Calls the number once the call permission is granted.
     */
    fun handlePhoneClick(phoneNumber: String, fragment: Fragment) {
        val context = fragment.requireContext()
        requestCallPhonePermission(context, fragment, OnPermissionGrantedListener {
            context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }

    /**
     * An address with no matching location does nothing.
     */
    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let {
            openMapApplication(fragment, zoomLevel, it.latitude, it.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // If two locations share an address, the first one's coordinates are used.
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }

}
