/*
 * Requests write-external-storage permission for a fragment and shows a toast with the given
 * message if it is denied. The helper built in requestPermission is kept until
 * onRequestPermissionsResult passes it one result and clears it, so a result that arrives without
 * a pending request is ignored.
 */
package com.ralvevex.app7004.util.picker

import android.Manifest

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment, onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {
        // The fragment must be attached, because a null context throws here.
        val context = fragment.context!!
        val listener = PermissionHelper.createToastOnDeniedListener(context, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, listener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            // Clearing the helper means each request handles at most one result.
            permissionHelper = null
        }
    }
}
