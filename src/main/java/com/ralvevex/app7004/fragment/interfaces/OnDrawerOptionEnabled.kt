/*
 * Declares a single query for whether the navigation drawer is enabled.
 */
package com.ralvevex.app7004.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}
