/*
 * Callback with no arguments, used to signal that a permission was granted.
 */
package com.ralvevex.app7004.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}
