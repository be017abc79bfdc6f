package com.ralvevex.app7004.util.listener

/**
 * A screen that may handle the back press itself; true means it was consumed. By default it is
 * not, so the navigation goes back as usual.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
