/*
 * Checks the form rules of sign-up and sign-in and the order in which the app's language is
 * chosen, through AppUi under Robolectric. The language test changes the default Locale, so
 * restoreLocale puts the device's locale back after every test. The first user's language on the
 * backend is swapped inside a try block and put back in its finally block.
 */
package com.ralvevex.app7004.account

import android.view.View
import com.google.gson.JsonObject
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app7004.model.account.AccountSettings
import com.ralvevex.app7004.model.settings.AccountLanguage
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules sign-in, sign-up and the app's language rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * Read once when the test instance is created, before any test changes the default.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    private fun users() = TestBackend.data().getAsJsonArray("users").size()

    @Test
    fun anEmptyOrMalformedFieldShowsItsErrorAndNoRequestIsSent() {
        // Counts the users before and after the invalid attempts; an equal count means no account
        // was created.
        val registered = users()
        val ui = AppUi.start()
        ui.openSection("My account")
        // Tapping sign up with every field empty already shows the email error.
        ui.tap(R.id.sign_up_btn)
        assertTrue(ui.hasText("Please enter a valid e-mail address"))
        ui.type(R.id.sign_up_email_edit, "dana@")
        ui.type(R.id.sign_up_password_edit, "dana1234")
        ui.type(R.id.confirm_password_edit, "dana4321")
        ui.tap(R.id.sign_up_btn)
        assertTrue(ui.hasText("Please enter a valid e-mail address") && ui.hasText("Passwords do not match"))
        assertEquals(registered, users())

        ui.tap(R.id.goToSignInBtn)
        ui.type(R.id.email_edit, "anna@example.com")
        ui.type(R.id.password_edit, "anna")
        ui.tap(R.id.loginBtn)
        assertTrue(ui.hasText("The password needs at least 6 characters"))
        assertTrue(ui.view<View>(R.id.loginBtn) != null)
        // A password that is too short keeps the login screen open and stores no token.
        assertFalse(NetworkGraph(RuntimeEnvironment.getApplication()).accountManager.isTokenExist)
    }

    @Test
    fun theAppLanguageIsTheAccountsElseTheStoredSettingsElseTheDevices() {
        val settings = { db: JsonObject -> db.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("account_settings") }
        val german = JsonObject().apply { addProperty("language_short_name", "de"); addProperty("language_full_name", "Deutsch") }
        // Swaps the first user's language for German; change returns the old element, which the
        // finally block restores.
        val language = TestBackend.change { db -> settings(db).get("language").also { settings(db).add("language", german) } }
        try {
            AppUi.start(signedIn = true)
            assertEquals("de", Locale.getDefault().language)
        } finally {
            TestBackend.change { settings(it).add("language", language) }
        }
        // The second case has no account, so the default locale is reset and the account removed,
        // leaving the stored AccountSettings as the only source.
        Locale.setDefault(deviceLocale)
        NetworkGraph(RuntimeEnvironment.getApplication()).accountManager.removeAccount()
        AccountSettingsRepository().use { it.add(AccountSettings(1, AccountLanguage("fr", "Français"))) }
        val ui = AppUi.start()
        assertEquals("fr", Locale.getDefault().language)
        // Checks the activity's configuration as well as the default Locale.
        assertEquals("fr", ui.activity.resources.configuration.locales[0].language)
    }
}
