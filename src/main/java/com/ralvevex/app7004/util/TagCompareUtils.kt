package com.ralvevex.app7004.util

/**
 * Determines if the tagToCompare is present in the list of tags
 */
fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    var tagWasFound = false
    for (tag in tags) {
        if (tagToCompare == tag) {
            tagWasFound = true
            break
        }
    }
    return tagWasFound
}

@JvmName("compareTagOf")
fun String.compareTag(vararg tags: String): Boolean = this in tags
