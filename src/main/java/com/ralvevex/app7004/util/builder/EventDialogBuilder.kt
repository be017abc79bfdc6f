/*
 * Collects a popup's title, text, image name, delay and action button, then show() posts one
 * runnable to the main looper. When it fires, showNow builds an AlertDialog from the stored
 * fields, unless the activity is finishing. The fields are read only at that moment, so setters
 * called after show() still apply if the delay has not yet passed. cancelShow removes the same
 * runnable, so it can stop only a popup not yet shown.
 */
package com.ralvevex.app7004.util.builder

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController

/**
 * A marketing popup: title, text, optional image, a close button and an optional action button
 * (its url is opened by the action), shown delayMs after
 * show() is called unless cancelShow() comes first (or the activity is finishing by then).
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    private var title: String? = null
    private var description: String? = null
    private var image: String? = null
    private var delayMs = 0L
    private var actionButton: Pair<String, (DialogInterface) -> Unit>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks matches the one that was posted.
     */
    private val showRunnable = Runnable { showNow() }

    fun setTitle(title: String?) = apply { this.title = title }

    fun setDescription(description: String?) = apply { this.description = description }

    fun setImage(imageName: String?) = apply { image = imageName }

    fun setDelay(delayMs: Long) = apply { this.delayMs = delayMs }

    fun setActionButton(title: String, url: String, action: (DialogInterface) -> Unit) =
            apply { actionButton = title to action }

    fun show() {
        handler.postDelayed(showRunnable, delayMs)
    }

    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
    }

    private fun showNow() {
        if (activity.isFinishing) return
        val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
        // The image is loaded into an ImageView wrapped in a LinearLayout, which becomes the
        // dialog's custom view; a null or empty name leaves the dialog text-only.
        if (!image.isNullOrEmpty()) {
            val imageView = ImageView(activity).apply { adjustViewBounds = true }
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image, R.drawable.image_placeholder)
            builder.setView(LinearLayout(activity).apply { addView(imageView) })
        }
        actionButton?.let { (buttonTitle, action) ->
            builder.setPositiveButton(buttonTitle) { dialog, _ -> action(dialog) }
        }
        val dialog = builder.show()
        // Only the action button takes the brand color, and the cancel button keeps the theme's;
        // the ?. covers a dialog without an action button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
    }
}
