/*
 * Chooses the brand logo for a BrandPlaceholderView. It uses the locally stored brand image file
 * when that file exists and WRITE_EXTERNAL_STORAGE is granted, and the bundled R.drawable.logo
 * otherwise. logoFile builds the path from the app config, and the extension form delegates to
 * initLogo.
 */
package com.ralvevex.app7004.util

import android.Manifest
import android.content.Context
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.settings.appbrand.localImagePath
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.view.BrandPlaceholderView
import java.io.File

private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    val filePath = appBrand.localImagePath(context)
    // There is no file when either the brand image name or the resolved local path is null or
    // empty.
    return if (appBrand.imageName.isNullOrEmpty() || filePath.isNullOrEmpty()) {
        null
    } else {
        File(filePath)
    }
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val logoFile = logoFile(context, menuController)
    if (logoFile != null && logoFile.exists() &&
            PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}

/**
 * The extension and the top-level function would have the same JVM signature, so the extension
 * gets its own JVM name.
 */
@JvmName("initLogoOn")
fun BrandPlaceholderView.initLogo(menuController: MenuController) = initLogo(this, menuController)
