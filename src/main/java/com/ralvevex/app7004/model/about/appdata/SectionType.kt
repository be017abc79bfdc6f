/*
 * Which kind of contact data an about screen section lists.
 */
package com.ralvevex.app7004.model.about.appdata

enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
