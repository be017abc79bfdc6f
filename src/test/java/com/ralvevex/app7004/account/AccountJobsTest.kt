/*
 * Drives sign-in, sign-up, password reset, social login, profile editing, photo upload, settings,
 * sign-out and the profile screens through AppUi under Robolectric. It then checks each outcome in
 * the JSON that TestBackend.data() returns. The private helpers read the backend's users array and
 * write to it through TestBackend.change. Several tests end with changeUser, which puts the seeded
 * user's name, phone, photo or password back, because other tests look for that name and sign in
 * with that password. Sign-in state is read from the account manager of a fresh NetworkGraph on
 * the Robolectric application, and signInScreen is built on top of signUpScreen.
 */
package com.ralvevex.app7004.account

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app7004.AppUi
import com.ralvevex.app7004.activity.ImageCropActivity
import com.ralvevex.app7004.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app7004.NetworkGraph
import com.ralvevex.app7004.R
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.component.stat.LoginPopupConfig
import com.ralvevex.app7004.chat.postAs
import com.ralvevex.app7004.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app7004.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app7004.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7004.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app7004.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7004.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app7004.util.getDeviceId
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import javax.imageio.ImageIO
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {


    /**
     * The default argument is evaluated on each call, so every call without db asks
     * TestBackend.data() again and a check inside waitFor sees the latest state.
     */
    private fun users(db: JsonObject = TestBackend.data()) = db.getAsJsonArray("users").map { it.asJsonObject }

    /**
     * first throws NoSuchElementException when no user has this email, so a mistyped address fails
     * the test at once instead of yielding null.
     */
    private fun user(email: String, db: JsonObject = TestBackend.data()) = users(db).first { it.get("email").asString == email }

    /**
     * The edit runs on the snapshot that TestBackend.change passes in, not on a separate result of
     * data().
     */
    private fun changeUser(email: String, edit: JsonObject.() -> Unit) = TestBackend.change { user(email, it).edit() }

    /** An account and its token are kept after sign-in, and both are removed at sign-out. */
    private fun signedIn() = NetworkGraph(RuntimeEnvironment.getApplication()).accountManager.run { isAccountExist && isTokenExist }

    /**
     * Needs both the account and the token gone, while signedIn needs both present, so a state
     * holding only one of them satisfies neither.
     */
    private fun signedOut() = NetworkGraph(RuntimeEnvironment.getApplication()).accountManager.run { !isAccountExist && !isTokenExist }

    /** My account without an account: the 401 opens the sign-up screen, which leads to sign-in. */
    private fun signUpScreen(): AppUi {
        val ui = AppUi.start()
        ui.openSection("My account")
        // The sign-up button marks that the screen is ready; callers tap goToSignInBtn from here.
        ui.waitFor { ui.view<View>(R.id.sign_up_btn) != null }
        return ui
    }

    /**
     * Reaches sign-in through the sign-up screen's own link, and waits for loginBtn so that the
     * following type calls find the email and password fields.
     */
    private fun signInScreen() = signUpScreen().apply {
        tap(R.id.goToSignInBtn)
        waitFor { view<View>(R.id.loginBtn) != null }
    }

    /**
     * Waits for the name text as well as the fragment, so the check covers the loaded profile and
     * not only the attached screen.
     */
    private fun AppUi.myProfile(name: String) {
        openSection("My account")
        waitForFragment(BaseMyProfileFragment::class.java)
        waitFor { hasText(name) }
    }

    @Test
    fun signIn() {
        // the system rebuilds the login screen, as after a rotation, and it still signs in
        val ui = signUpScreen().recreate()
        ui.tap(R.id.goToSignInBtn)
        ui.type(R.id.email_edit, "anna@example.com")
        ui.type(R.id.password_edit, "anna1234")
        ui.tap(R.id.loginBtn)
        // The login button going away signals that the login screen closed, and signedIn is
        // checked only after that.
        ui.waitFor { ui.view<View>(R.id.loginBtn) == null }
        assertTrue(signedIn())
        ui.myProfile("Anna Smith")
    }

    /** Types into the field of the dialog on top. */
    private fun AppUi.dialogType(id: Int, text: String) = (dialogViews().last { it.id == id && it.isShown } as android.widget.EditText).setText(text)

    @Test
    fun signInFromTheLoginPopup() {
        // Enables the login popup in app_config; the finally block disables it again even if one
        // pass fails.
        TestBackend.change { it.getAsJsonObject("app_config").addProperty("is_auth_popup_enable", true) }
        try {
            // Runs the same popup sign-in for two style and menu pairs, so both templates' popups
            // are covered.
            for ((style, menu) in listOf("BLUEBERRY" to "ESSENTIAL", "SUBSTANCE" to "SUBSTANCE")) {
                // Clears the account and the popup's shown flag so that the popup can appear again
                // on the second pass.
                NetworkGraph(RuntimeEnvironment.getApplication()).run { accountManager.removeAccount(); LoginPopupConfig(preferences).isDialogShown = false }
                val ui = AppUi.start(style, menu)
                // Moves the main looper 21 seconds ahead, so the popup that waits before showing
                // to a guest has had its time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
                // Taps the dialog text taken from the HAVE_ACCOUNT_SIMPLE_SUFFIX string before
                // filling in the email and password.
                ui.dialogTap(ui.activity.getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX))
                ui.dialogType(R.id.email_edit, "anna@example.com")
                ui.dialogType(R.id.password_edit, "anna1234")
                // Clicks the last login_button among the dialog views, for the same reason
                // dialogType takes the last match.
                ui.dialogViews().last { it.id == R.id.login_button }.performClick()
                // Success needs both a stored account with its token and no dialog views left.
                ui.waitFor { signedIn() && ui.dialogViews().isEmpty() }
            }
        } finally {
            TestBackend.change { it.getAsJsonObject("app_config").addProperty("is_auth_popup_enable", false) }
        }
    }

    @Test
    fun signUpAndForgotPassword() {
        val ui = signInScreen()
        ui.tap(R.id.forgot_password_tv)
        ui.type(R.id.emailEdit, "ben@example.com")
        ui.tap(R.id.forgotPasswordButton)
        // The reset is proven by the backend's sent_emails list; the safe call together with ==
        // true keeps the wait going while that list is still absent.
        ui.waitFor { TestBackend.data().getAsJsonArray("sent_emails")?.any { it.asJsonObject.get("email").asString == "ben@example.com" } == true }
        // After the reset request the sign-in screen must be back before goToSignUpBtn is tapped.
        ui.waitFor { ui.view<View>(R.id.loginBtn) != null }

        ui.tap(R.id.goToSignUpBtn)
        ui.type(R.id.sign_up_email_edit, "carl@example.com")
        ui.type(R.id.sign_up_password_edit, "carl1234")
        ui.type(R.id.confirm_password_edit, "carl1234")
        ui.tap(R.id.sign_up_btn)
        // The new user has to appear in the backend, and signedIn afterwards shows that sign-up
        // also signed the user in.
        ui.waitFor { users().any { it.get("email").asString == "carl@example.com" } }
        ui.waitFor { ui.view<View>(R.id.sign_up_btn) == null }
        assertTrue(signedIn())
    }

    @Test
    fun socialLogin() {
        val ui = signInScreen()
        // Two rows in rv_login_types are waited for before the first shown social icon is clicked.
        ui.waitFor { ui.rows(R.id.rv_login_types) == 2 }
        ui.views().first { it.id == R.id.socialLoginIv && it.isShown }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ui.idle()
        // The last WebView in the hierarchy is taken as the one the social login just opened.
        val web = ui.views().filterIsInstance<WebView>().last()
        // the page is the backend's sign-in form; the user signs in there and it redirects with the tokens
        val page = shadowOf(web).lastLoadedUrl
        // The page URL doubles as the assertion message, so a failure shows which page was loaded.
        assertTrue(page, page.contains("account/externalLogin?provider=Facebook"))
        // Plays the user's part in the form: the page is requested with the email and password
        // appended, and the test reads the reply itself.
        val form = URL("$page&email=ben@example.com&password=ben12345").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be passed to the WebView's client
        // as if the WebView were navigating there.
        form.instanceFollowRedirects = false
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, form.getHeaderField("Location"))
        ui.waitFor { signedIn() }
        // After sign-in, no WebView may still be shown.
        ui.waitFor { ui.views().none { it is WebView && it.isShown } }
        ui.myProfile("Ben Jones")
    }

    @Test
    fun editProfile() {
        val ui = AppUi.start(signedIn = true)
        ui.myProfile("Anna Smith")
        ui.tap(R.id.edit_profile_button_label)
        ui.waitForFragment(BaseEditProfileFragment::class.java)
        // Waits until first_name holds the loaded value, so the form has its data before the test
        // changes it.
        ui.waitFor { ui.view<android.widget.EditText>(R.id.first_name)?.text.toString() == "Anna" }
        ui.type(R.id.first_name, "Annie")
        ui.type(R.id.phone_number, "+1 555 555 0142")
        // a new password that its confirmation doesn't match holds the save back
        ui.tap(R.id.change_password_check)
        ui.type(R.id.current_password, "anna1234")
        ui.type(R.id.new_password, "anna5678")
        ui.type(R.id.confirm_new_password, "anna8765")
        ui.tap(R.id.save_account)
        // Compares the confirmation layout's error with the PASSWORDS_DO_NOT_MATCH string; the !!
        // fails the test if that layout is missing.
        assertEquals(ui.activity.getString(R.string.PASSWORDS_DO_NOT_MATCH), ui.view<TextInputLayout>(R.id.confirm_new_password_layout)!!.error.toString())
        // Unticking change_password_check leaves the mismatched passwords out, so the second save
        // carries only the name and phone.
        ui.tap(R.id.change_password_check)
        ui.tap(R.id.save_account)
        // The saved first name in the backend is the proof that the save went through.
        ui.waitFor { user("anna@example.com").get("first_name").asString == "Annie" }
        // Restores the first name and phone for other tests; the phone goes back to +1 555 0142,
        // not to the number typed above.
        changeUser("anna@example.com") { addProperty("first_name", "Anna"); addProperty("phone_number", "+1 555 0142") }
    }

    @Test
    fun changeTheProfilePhotoWithACrop() {
        val ui = AppUi.start(signedIn = true)
        // Grants the storage and camera permissions before the photo holder is tapped.
        shadowOf(ui.activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        ui.myProfile("Anna Smith")
        ui.tap(R.id.edit_profile_button_label)
        ui.waitFor { ui.view<android.widget.EditText>(R.id.first_name)?.text.toString() == "Anna" }
        ui.tap(R.id.photo_holder)
        // the gallery answers the picker with a photo, which the crop screen crops and hands back
        val photo = File(ui.activity.cacheDir, "me.png")
        // A 40 by 30 image, whose width of 40 is checked again after the upload.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo)
        // Answers the request that the photo tap started with RESULT_OK and a file Uri pointing at
        // the PNG.
        shadowOf(ui.activity).receiveResult(shadowOf(ui.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The app then starts the crop screen, and its intent is used to build a real
        // ImageCropActivity so the crop actually runs.
        val cropIntent = AppUi.nextStarted(ui.activity)!!
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropIntent).setup().get()
        AppUi(crop).apply { idle(); tap(R.id.done) }
        // isFinishing shows that the crop screen closed itself after done was tapped.
        assertTrue(crop.isFinishing)
        // Delivers the crop's result intent to the menu activity as the answer to cropIntent.
        shadowOf(ui.activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        ui.type(R.id.phone_number, "+1 555 555 0142")
        ui.tap(R.id.save_account)
        // Waits until the stored image name differs from the seeded user_anna.png, which means a
        // new upload was saved.
        ui.waitFor { user("anna@example.com").get("image_name").asString != "user_anna.png" }
        val uploaded = URL(TestBackend.server.url() + "uploads/images/" + user("anna@example.com").get("image_name").asString)
        // Reads the stored file over HTTP; a width of 40 means the upload kept the source image's
        // width through the crop.
        assertEquals(40, ImageIO.read(uploaded).width)
        // Puts the seeded image name and phone back for the other tests.
        changeUser("anna@example.com") { addProperty("image_name", "user_anna.png"); addProperty("phone_number", "+1 555 0142") }
    }

    @Test
    fun changePassword() {
        // In the SUBSTANCE template the profile is opened by the user's name in the drawer, and
        // editing starts from the menu_item_edit option.
        val ui = AppUi.start("SUBSTANCE", "SUBSTANCE", signedIn = true)
        ui.openSection("Anna Smith")
        ui.waitForFragment(BaseMyProfileFragment::class.java)
        shadowOf(ui.activity).clickMenuItem(R.id.menu_item_edit)
        ui.waitForFragment(BaseEditProfileFragment::class.java)
        ui.tap(R.id.change_password_label)
        ui.type(R.id.current_password, "anna1234")
        ui.type(R.id.new_password, "anna5678")
        ui.type(R.id.confirm_new_password, "anna5678")
        ui.tap(R.id.update_account)
        // The backend keeps the password as it was sent, so the new value is compared directly.
        ui.waitFor { user("anna@example.com").get("password").asString == "anna5678" }
        // Puts the old password back before the last wait, because every other sign-in in these
        // tests uses it.
        changeUser("anna@example.com") { addProperty("password", "anna1234") }
        ui.waitForFragment(BaseEditProfileFragment::class.java)
    }

    @Test
    fun settings() {
        val ui = AppUi.start(signedIn = true)
        ui.openSection("Settings")
        ui.waitForFragment(MySettingsFragment::class.java)
        // Notifications start ticked, so the tap turns them off.
        ui.waitFor { ui.view<CheckBox>(R.id.notification_check)?.isChecked == true }
        ui.tap(R.id.notification_check)
        ui.tap(R.id.save_account)
        // The device's settings are fetched from the backend under getDeviceId, the same id the
        // app reports.
        val device = URL(TestBackend.server.url() + "Settings/Device/" + getDeviceId(ui.activity))
        // The reply's raw text is searched for the false flag, so a space after the colon would
        // not match.
        ui.waitFor { device.readText().contains("\"show_notifications\":false") }
    }

    @Test
    fun signOut() {
        val ui = AppUi.start(signedIn = true)
        ui.openMenu()
        ui.tap(R.id.logout_container)
        ui.waitFor { signedOut() }
        ui.openSection("My account")
        // After sign-out, My account leads to the sign-up screen again, as it does for a guest.
        ui.waitFor { ui.view<View>(R.id.sign_up_btn) != null }
    }

    @Test
    fun myProfileWithPurchasesAndAnotherUsersProfile() {
        // Creates a purchase of product 11 through the backend API as the seeded user, so the
        // purchase list has at least one row.
        postAs("anna@example.com", "anna1234", "v2/Purchase/Create", """{"order_products":[{"product_id":11,"quantity":1}],"payment_type":1}""")
        val ui = AppUi.start(signedIn = true)
        ui.myProfile("Anna Smith")
        ui.tap("Purchases")
        // A lambda, so each call looks the list up again in the current fragment instead of
        // holding on to an old view.
        val purchases = { ui.fragment(MyPurchaseListFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        ui.waitFor { (purchases()?.childCount ?: 0) > 0 }
        // Opens the first row; its detail is expected to show Sun hat.
        purchases()!!.getChildAt(0).performClick()
        ui.waitForFragment(BaseMyPurchaseInfoFragment::class.java)
        ui.waitFor { ui.hasText("Sun hat") }

        ui.activity.onBackPressed()
        ui.idle()
        // The other user posts to member 1, so the chat list gains that conversation.
        postAs("ben@example.com", "ben12345", "Chat/App", """{"body":"Hi Anna, Ben here","random_id":"r-ben-profile","members":[{"member_type":1,"id":1}]}""")
        ui.openSection("Chat")
        ui.tap("Hi Anna, Ben here")
        ui.waitForFragment(BaseChatRoomFragment::class.java)
        ui.waitFor { ui.hasText("Hi Anna, Ben here") }
        // user_logo opens the other member's profile from the room, and send_message_button leads
        // back into a chat room.
        ui.tap(R.id.user_logo)
        ui.waitForFragment(BaseUserProfileFragment::class.java)
        ui.waitFor { ui.hasText("Ben Jones") }
        ui.tap(R.id.send_message_button)
        ui.waitForFragment(BaseChatRoomFragment::class.java)
    }
}
