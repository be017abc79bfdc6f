/*
 * Enumerates four background kinds for the chat room package.
 */
package com.ralvevex.app7004.fragment.chat.room

enum class BackgroundType {
    SINGLE, TOP, MIDDLE, BOTTOM
}
