package com.ralvevex.app7004.fragment.about

import android.content.Intent
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About us, sharing the app and the addon pages, from the main menu against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {

    private fun AppUi.started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun aboutUsShowsTheBusinessAndWritesAnEmail() {
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu)
            ui.openSection("About us")
            ui.waitFor { ui.hasText("A hair studio and corner shop in the old town.") }
            assertTrue(ui.hasText("12 Market Street, Springfield"))
            ui.tap("hello@ralvevex.example")
            assertEquals("mailto:hello@ralvevex.example", ui.started().data.toString())
        }
    }

    @Test
    fun shareTheAppAsTextOrQrCode() {
        val ui = AppUi.start()
        ui.openSection("About us")
        ui.tap(R.id.menu_item_share)
        val dialog = ui.fragment(ShareAppDialogFragment::class.java)!!
        dialog.dialog!!.findViewById<android.view.View>(R.id.share_only_text_btn).performClick()
        ui.idle()
        assertEquals(Intent.ACTION_CHOOSER, ui.started().action)
    }

    @Test
    fun addonPageShowsItsTabsSectionsAndEmailsThem() {
        val ui = AppUi.start()
        ui.openSection("Our menu")
        ui.waitFor { ui.hasText("Coffee") }
        assertTrue(ui.hasText("Menu") && ui.hasText("Team") && ui.hasText("Cakes"))
        ui.tap("Order")
        assertEquals("https://ralvevex.example/order", ui.started().data.toString())
        ui.view<android.view.View>(R.id.section_send_by_email_tv)!!.performClick()
        ui.type(R.id.share_email_et, "guest@example.com")
        ui.tap(R.id.share_page_view)
        ui.waitFor { TestBackend.server.data().has("sent_emails") && TestBackend.server.data()["sent_emails"].toString().contains("guest@example.com") }
    }
}
