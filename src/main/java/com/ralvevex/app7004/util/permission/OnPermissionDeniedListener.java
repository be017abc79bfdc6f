/*
 * Callback with no arguments, used to signal that a permission was denied.
 */
package com.ralvevex.app7004.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}
