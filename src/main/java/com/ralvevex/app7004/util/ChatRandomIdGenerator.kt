/*
 * Produces a 20-character random identifier from lowercase letters and digits, using a new
 * java.util.Random on each call.
 */
package com.ralvevex.app7004.util

import java.util.Random

private const val ID_LENGTH = 20
private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"

fun generateChatRandomId(): String {
    val r = Random()
    val sb = StringBuilder()
    for (i in 0 until ID_LENGTH) {
        sb.append(ID_ALPHABET[r.nextInt(ID_ALPHABET.length)])
    }
    return sb.toString()
}
