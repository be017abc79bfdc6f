package com.ralvevex.app7004.util.extension

import android.net.Uri
import java.io.File

fun String?.takeIfNotNullNorEmpty(): String? = if (isNullOrEmpty()) null else this

/**
 * A file:// Uri for this file path.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
