/*
 * Fragment helpers for required and optional view properties, toasts through showToast, and a cast
 * to an interface with a descriptive error.
 */
package com.ralvevex.app7004.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app7004.util.extension.ViewFinderDelegate
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

/**
 * The fragment argument is ignored; the JvmName lets Java call this as viewOf with the fragment
 * passed explicitly.
 */
@Suppress("UNUSED_PARAMETER")
@JvmName("viewOf")
fun <T : View> view(fragment: Fragment, @IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = OptionalViewFinderDelegate(id)

/**
 * Both toast helpers assert a non-null context, so calling them while the fragment is detached
 * throws.
 */
fun Fragment.showInfoToast(message: String) {
    showToast(context!!, message, ToastType.INFO)
}

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    showToast(context!!, messageId, ToastType.SUCCESS)
}

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.castFragment(castType: Class<T>): T {
    return try {
        this as T
    } catch (ex: ClassCastException) {
        throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
    }
}
