package com.ralvevex.app7004.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.util.popup.PopupService

/**
 * Methods used elsewhere, such as getAccountManager or getAppConfigStorage, are not declared here
 * and come from BaseContract.
 */
interface MenuController : BaseContract {
    fun initActionBar(toolbar: Toolbar)
    fun requestPermission(permissionHelper: PermissionHelper)
    fun getNavigationController(): NavigationController
    fun getPopupService(): PopupService
    /**
     * PaymentCompletionHelper uses this activity to show its toasts.
     */
    fun getActivity(): AppCompatActivity

    fun onRegisterDeviceToken()
    fun onUnregisterDeviceToken()
}
