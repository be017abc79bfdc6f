/*
 * Checks compareTag: it is true only when the first tag appears among the rest, and false when no
 * others are given.
 */
package com.ralvevex.app7004.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TagCompareUtilsTest {

    @Test
    fun findsTagOnlyWhenPresent() {
        assertTrue(compareTag("feed", "shop", "feed"))
        assertFalse(compareTag("feed", "shop", "chat"))
        assertFalse(compareTag("feed"))
    }
}
