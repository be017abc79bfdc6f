/*
 * Declares storage for a single gallery page number: save, read and clear.
 */
package com.ralvevex.app7004.component

interface GalleryLastPageStorage {
    fun savePage(page: Int)
    fun getPage(): Int
    fun clearPage()
}
