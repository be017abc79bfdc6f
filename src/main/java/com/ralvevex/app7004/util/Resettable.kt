/*
 * Declares a single reset operation that ResettableLazy and its manager share.
 */
package com.ralvevex.app7004.util

interface Resettable {
    fun reset()
}
