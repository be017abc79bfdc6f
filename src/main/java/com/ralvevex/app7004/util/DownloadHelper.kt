package com.ralvevex.app7004.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.ralvevex.app7004.activity.menu.MenuController

/**
 * Downloads url into the public Downloads folder under name (the url's last segment when null),
 * through the platform's DownloadManager, which shows the progress and the finished file.
 */
fun downloadUrl(menuController: MenuController, name: String?, url: String?) {
    if (url == null) return
    val uri = Uri.parse(url)
    val fileName = name ?: uri.lastPathSegment
    val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    val downloadManager = menuController.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}
