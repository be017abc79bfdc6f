/*
 * Wraps one permission request. The constructor fixes the permissions and listeners, and an
 * attemptRequestPermissions call either runs the granted listener at once or starts the system
 * request. The caller's own permission-result callback must then pass the result to
 * onRequestPermissionsResult here, which picks the listener to run. Requests from an activity and
 * from a fragment share one request code.
 */
package com.ralvevex.app7004.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvevex.app7004.util.toast.ShowToastHelperKt;
import com.ralvevex.app7004.util.toast.ToastType;

/**
 * Asks for one or more permissions at once. When all are already granted the granted listener runs
 * right away; otherwise the system asks, and its answer (passed back through
 * onRequestPermissionsResult) runs the granted listener only if every permission was granted,
 * else the denied listener.
 */
public class PermissionHelper {

    /**
     * Fixed code used for every request; a result carrying any other code is not treated as this
     * helper's.
     */
    public static final int PERMISSION_REQUEST_CODE = 7004;

    private final String[] mPermissions;
    private final OnPermissionGrantedListener mGrantedListener;
    /**
     * May be null, in which case a denial is silently ignored.
     */
    private final OnPermissionDeniedListener mDeniedListener;

    public PermissionHelper(String permission, OnPermissionGrantedListener grantedListener,
                            OnPermissionDeniedListener deniedListener) {
        this(new String[]{permission}, grantedListener, deniedListener);
    }

    public PermissionHelper(String[] permissions, OnPermissionGrantedListener grantedListener,
                            OnPermissionDeniedListener deniedListener) {
        mPermissions = permissions;
        mGrantedListener = grantedListener;
        mDeniedListener = deniedListener;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a denied listener that shows the message as an INFO toast.
     */
    public static OnPermissionDeniedListener createToastOnDeniedListener(final Context context, @StringRes final int messageId) {
        return () -> ShowToastHelperKt.showToast(context, messageId, ToastType.INFO);
    }

    public void attemptRequestPermissions(Activity activity) {
        if (areAllGranted(activity)) {
            mGrantedListener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, mPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @SuppressWarnings("deprecation")
    public void attemptRequestPermissions(Fragment fragment) {
        if (areAllGranted(fragment.requireContext())) {
            mGrantedListener.onPermissionGranted();
        } else {
            // Goes through the fragment so the result reaches the fragment's own
            // onRequestPermissionsResult, which has to pass it on here.
            fragment.requestPermissions(mPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Results for other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result counts as denied; otherwise one non-granted entry is enough, e.g.
        // [GRANTED, DENIED] ends as false and runs the denied listener.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            mGrantedListener.onPermissionGranted();
        } else if (mDeniedListener != null) {
            mDeniedListener.onPermissionDenied();
        }
    }

    /**
     * Stops at the first missing permission; an empty permission array counts as all granted.
     */
    private boolean areAllGranted(Context context) {
        for (String permission : mPermissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
