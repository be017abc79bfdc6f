/*
 * Shows toasts whose background is tinted by ToastType, taking either a plain string or a string
 * resource, with error toasts falling back to a generic text. Every overload ends in the first
 * showToast.
 */
package com.ralvevex.app7004.util.toast

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.Toast
import androidx.annotation.StringRes
import com.ralvevex.app7004.R

@JvmOverloads
fun showToast(context: Context, message: String, type: ToastType = ToastType.SIMPLE, duration: Int = Toast.LENGTH_SHORT) {
    val toast = Toast.makeText(context, message, duration)
    // Toasts carry no custom view from API 30 on; there the type is not shown.
    @Suppress("DEPRECATION")
    toast.view?.background?.setColorFilter(toastColor(type), PorterDuff.Mode.SRC_IN)
    toast.show()
}

/**
 * Looks up the text with the context first, then takes the same path as a plain string.
 */
@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, type: ToastType = ToastType.SIMPLE, duration: Int = Toast.LENGTH_SHORT) =
        showToast(context, context.getString(messageId), type, duration)

/**
 * Separate JVM names stop the extensions from clashing with the top-level functions that have
 * identical static signatures.
 */
@JvmName("showToastOn")
fun Context.showToast(message: String, type: ToastType = ToastType.SIMPLE, duration: Int = Toast.LENGTH_SHORT) =
        showToast(this, message, type, duration)

@JvmName("showToastOn")
fun Context.showToast(@StringRes messageId: Int, type: ToastType = ToastType.SIMPLE, duration: Int = Toast.LENGTH_SHORT) =
        showToast(this, messageId, type, duration)

/**
 * errorId wins over errorMsg; a null or empty errorMsg becomes the generic server-error string.
 */
@JvmOverloads
fun showErrorToast(context: Context, @StringRes errorId: Int?, errorMsg: String? = null) {
    val message = errorId?.let { context.getString(it) }
            ?: errorMsg.let { if (it.isNullOrEmpty()) context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) else it }
    // Error toasts use the ERROR tint and the short default duration.
    showToast(context, message, ToastType.ERROR)
}

@JvmName("showErrorToastOn")
fun Context.showErrorToast(@StringRes errorId: Int?, errorMsg: String? = null) = showErrorToast(this, errorId, errorMsg)

/**
 * The when covers every ToastType, so adding a type requires a color here.
 */
private fun toastColor(type: ToastType) = when (type) {
    ToastType.SIMPLE -> Color.DKGRAY
    ToastType.INFO -> Color.rgb(0x1E, 0x6F, 0xD9)
    ToastType.SUCCESS -> Color.rgb(0x2E, 0x7D, 0x32)
    ToastType.ERROR -> Color.rgb(0xC6, 0x28, 0x28)
}
