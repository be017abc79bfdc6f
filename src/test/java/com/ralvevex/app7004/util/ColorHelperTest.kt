/*
 * Checks that parseColor reads #RRGGBB, #RGB with each digit doubled and #AARRGGBB, and that a
 * colour without # gives light gray.
 */
package com.ralvevex.app7004.util

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorHelperTest {

    @Test
    fun parsesFullAndShorthandColours() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), parseColor("#123456"))
        assertEquals(Color.rgb(0xaa, 0xbb, 0xcc), parseColor("#abc"))
        assertEquals(Color.argb(0x80, 0x11, 0x22, 0x33), parseColor("#80112233"))
    }

    @Test
    fun colourWithoutHashIsLightGray() {
        assertEquals(Color.LTGRAY, parseColor("123456"))
    }
}
