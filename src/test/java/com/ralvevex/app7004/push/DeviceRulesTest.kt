package com.ralvevex.app7004.push

import android.graphics.Bitmap
import android.graphics.Color
import com.ralvevex.app7004.util.addWaterMark
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules under sharing: where the brand's watermark goes on a shared image. */
@RunWith(RobolectricTestRunner::class)
class DeviceRulesTest {

    @Test
    fun theWatermarkSitsInTheBottomRightCornerAFifthOfTheImageWide() {
        val app = RuntimeEnvironment.getApplication()
        val logo = File(app.cacheDir, "logo.png")
        logo.outputStream().use { Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888)
        // (Robolectric's legacy graphics, the one on every host, records what is drawn where instead of the pixels)
        val drawn = shadowOf(addWaterMark(app, photo, logo)).description
        // 100 px wide (a fifth), 50 px high (the logo's proportions), 10 px (a tenth of its width) from the right and bottom edges
        assertTrue(drawn, drawn.endsWith("logo.png at (390,340) with height=50 and width=100"))
        assertFalse(shadowOf(photo).description.contains("logo.png"))
        // without the brand's logo the image goes out as it is
        assertFalse(shadowOf(addWaterMark(app, photo, null)).description.contains("logo.png"))
    }
}
