/*
 * Declares what the menu activity exposes to helpers and presenters on top of BaseContract:
 * toolbar setup, permission requests, navigation, popups, the hosting activity, and device token
 * register and unregister callbacks.
 */
package com.ralvevex.app7004.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.util.popup.PopupService

interface MenuController : BaseContract {
    fun initActionBar(toolbar: Toolbar)
    fun requestPermission(permissionHelper: PermissionHelper)
    val navigationController: NavigationController
    val popupService: PopupService
    val activity: AppCompatActivity

    fun onRegisterDeviceToken()
    fun onUnregisterDeviceToken()
}
