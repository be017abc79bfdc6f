/*
 * Checks the about us section, the app share dialog, the sign-up terms links and an addon page by
 * driving the app with AppUi and reading the intents Robolectric records.
 */
package com.ralvevex.app7004.fragment.about

import android.content.Intent
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ralvevex.app7004.flow.about.policies.PoliciesActivity
import com.ralvevex.app7004.fragment.PdfViewFragment
import java.io.File
import com.ralvevex.app7004.fragment.TermsAndConditionsFragment
import com.ralvevex.app7004.fragment.account.MyAccountFragment
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About us, sharing the app and the addon pages, from the main menu against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {

    /**
     * nextStartedActivity takes the intent off the shadow's list, so each call sees the next
     * started activity.
     */
    private fun AppUi.started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun aboutUsShowsTheBusinessAndWritesAnEmail() {
        // Both template pairs must show the business text and the address.
        for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
            val ui = AppUi.start(style, menu)
            ui.openSection("About us")
            ui.waitFor { ui.hasText("A hair studio and corner shop in the old town.") }
            assertTrue(ui.hasText("12 Market Street, Springfield"))
            // Tapping the email text must start an intent with a mailto data URI.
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
        // The share dialog's text-only button must start a chooser.
        dialog.dialog!!.findViewById<android.view.View>(R.id.share_only_text_btn).performClick()
        ui.idle()
        assertEquals(Intent.ACTION_CHOOSER, ui.started().action)
    }

    @Test
    fun signUpLinksTheTermsPdfAndThePrivacyPolicy() {
        val ui = AppUi.start()
        ui.openSection("My account")
        ui.waitForFragment(MyAccountFragment::class.java)
        ui.waitFor { ui.view<TextView>(R.id.terms_tv) != null } // a guest's account screen opens on sign-up
        val terms = ui.view<TextView>(R.id.terms_tv)!!
        // Collects the ClickableSpans in the terms text. The last one opens the policies screen
        // and the first one opens the terms fragment.
        val links = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links.last().onClick(terms)
        // Builds PoliciesActivity from the intent the span started and wraps it for waits.
        val policies = AppUi(Robolectric.buildActivity(PoliciesActivity::class.java, ui.started()).setup().get())
        // The progress bar disappearing marks the end of the download.
        policies.waitFor { policies.view<View>(R.id.progressBar) == null }
        // the PDF view gets the downloaded terms (Robolectric has no PDF renderer to draw its page)
        val pdf = File(policies.activity.getExternalFilesDir(null), PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF)
        // The downloaded file must begin with the PDF header and contain the terms text.
        assertTrue(pdf.readText().startsWith("%PDF") && pdf.readText().contains("Use this app kindly."))
        links.first().onClick(terms)
        ui.idle()
        assertTrue(ui.fragment(TermsAndConditionsFragment::class.java) != null)
    }

    @Test
    fun addonPageShowsItsTabsSectionsAndEmailsThem() {
        val ui = AppUi.start()
        ui.openSection("Our menu")
        ui.waitFor { ui.hasText("Coffee") }
        // The addon page must show its tab and section titles.
        assertTrue(ui.hasText("Menu") && ui.hasText("Team") && ui.hasText("Cakes"))
        ui.tap("Order")
        // Tapping "Order" starts an intent with the page's link as data.
        assertEquals("https://ralvevex.example/order", ui.started().data.toString())
        ui.view<android.view.View>(R.id.section_send_by_email_tv)!!.performClick()
        ui.type(R.id.share_email_et, "guest@example.com")
        ui.tap(R.id.share_page_view)
        // The email request lands in sent_emails with the typed address.
        ui.waitFor { TestBackend.data().has("sent_emails") && TestBackend.data()["sent_emails"].toString().contains("guest@example.com") }
    }
}
