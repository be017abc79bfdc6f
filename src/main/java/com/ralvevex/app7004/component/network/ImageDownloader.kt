/*
 * Declares the image loads the screens use: by server name into a view or a drawable callback,
 * from a local file, from a plain URL, resized, or only prefetched. Most of these calls take a
 * placeholder resource.
 */
package com.ralvevex.app7004.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Loads images into views. Names are the server's upload names; simple URLs are loaded as given.
 */
interface ImageDownloader {
    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable?) -> Unit)

    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)

    /**
     * Thanks to the defaults, callers can pass just a view and a name. onLoadFinishedListener
     * reports with a Boolean whether the load succeeded.
     */
    fun downloadArtyGeekImage(
            target: ImageView,
            imageName: String?,
            @DrawableRes placeholderId: Int? = null,
            @DrawableRes errorResId: Int? = null,
            onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)? = null
    )

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)

    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)

    fun prefetchArtyGeekImage(imageName: String?)
}
