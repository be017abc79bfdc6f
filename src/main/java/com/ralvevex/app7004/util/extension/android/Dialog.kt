/*
 * Gives Dialog a view-by-id property delegate, resolved through the dialog's findViewById on each
 * read.
 */
package com.ralvevex.app7004.util.extension.android

import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import com.ralvevex.app7004.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)
