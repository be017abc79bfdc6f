/*
 * Adds view property delegates to RecyclerView view holders; the required form looks up the id in
 * the holder's itemView on every read.
 */
package com.ralvevex.app7004.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app7004.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

private typealias AdapterViewHolder = RecyclerView.ViewHolder

fun <T : View> AdapterViewHolder.view(@IdRes id: Int) = ViewFinderDelegate<T>(id)

fun <T : View> AdapterViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<AdapterViewHolder, T> = OptionalViewFinderDelegate(id)
