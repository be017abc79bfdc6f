/*
 * Backs read-only view properties by looking up an id in an Activity, Fragment, View, Dialog or
 * RecyclerView.ViewHolder, and throws when the view is missing.
 */
package com.ralvevex.app7004.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewFinderDelegate<out T : View>(
    @IdRes private val id: Int
) : ReadOnlyProperty<Any, T> {

    /**
     * Reassigned on every read, so each access repeats the findViewById lookup instead of reusing
     * an earlier result.
     */
    private var currentView: View? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        currentView = when (thisRef) {
            is Activity -> thisRef.findViewById(id)
            is Fragment -> thisRef.view?.findViewById(id)
            is View -> thisRef.findViewById(id)
            is Dialog -> thisRef.findViewById(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }

        // A missing id, or a Fragment with no view yet, gives null here and becomes a
        // NullPointerException naming the id.
        @Suppress("UNCHECKED_CAST")
        return currentView as T? ?: throw NullPointerException(getErrorMessage(thisRef))
    }

    private fun getErrorMessage(thisRef: Any): String {
        val resources = when (thisRef) {
            is View -> thisRef.resources
            is Fragment -> thisRef.view?.resources
            is Activity -> thisRef.resources
            is Dialog -> thisRef.context.resources
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            else -> null
        }
        // For example, a Fragment without a view has no resources, so the message reads "View not
        // found, id = 2131230720".
        val errorId = if (resources == null) "id = $id" else "R.id.${resources.getResourceName(id)}"
        return "View not found, $errorId"
    }
}
