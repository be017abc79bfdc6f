/*
 * Shows the strings as a plain one-line list in an AlertDialog. Tapping a row looks up that
 * position's string in the adapter and passes it to the listener.
 */
package com.ralvevex.app7004.util

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val adapter: ArrayAdapter<String> = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)

    AlertDialog.Builder(context).setAdapter(adapter, object : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            val chosenString = adapter.getItem(i)
            listener(chosenString)
        }

    }).show()
}
