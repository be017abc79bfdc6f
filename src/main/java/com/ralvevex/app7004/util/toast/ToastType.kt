package com.ralvevex.app7004.util.toast

/**
 * Kind of message a toast carries; it picks the toast's background color.
 */
enum class ToastType {
    SIMPLE, INFO, SUCCESS, ERROR
}
