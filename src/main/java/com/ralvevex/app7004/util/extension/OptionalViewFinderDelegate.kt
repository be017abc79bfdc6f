package com.ralvevex.app7004.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like ViewFinderDelegate, for views that only some layouts hold: looks the view up on every read
 * and gives null when it is absent, instead of throwing.
 */
class OptionalViewFinderDelegate<out T : View?>(
    @IdRes private val id: Int
) : ReadOnlyProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val view: View? = when (thisRef) {
            is Activity -> thisRef.findViewById(id)
            is Fragment -> thisRef.view?.findViewById(id)
            is View -> thisRef.findViewById(id)
            is Dialog -> thisRef.findViewById(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
