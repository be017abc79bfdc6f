/*
 * Runs the block only when checkedValue is true. Being inline, it allocates no lambda object.
 */
package com.ralvevex.app7004.util

inline fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) performerTrue()
}
