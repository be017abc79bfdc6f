/*
 * Drives the shop as a user would, through the app's own screens in a Robolectric run. Every test
 * starts the UI with AppUi.start, optionally signed in or in a given style, and taps its way from
 * the main menu through categories, products, cart and checkout. Tests check the screens, and
 * where a job changes data they also check what the backend holds, read through
 * TestBackend.data(). openProducts and checkOutASunHat hold the shared navigation, and swipeLeft
 * drags a row to reveal its swipe buttons. After each step a test waits with waitFor on a
 * condition before going on.
 */
package com.ralvevex.app7004.shop

import com.ralvevex.app7004.AppUi
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvevex.app7004.activity.menu.MenuActivity
import android.webkit.WebView
import android.widget.CheckBox
import com.ralvevex.app7004.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app7004.fragment.shop.WebPaymentFragment
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import com.ralvevex.app7004.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7004.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7004.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7004.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.history.WishModel
import com.ralvevex.app7004.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app7004.TestBackend
import com.ralvevex.app7004.fragment.shop.productlist.BaseProductListFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The views of the dialog on top (a bottom sheet, a popup), by their texts. */
/** Drags a row to the left by half the screen, as a finger does. */
private fun AppUi.swipeLeft(row: View) {
    // The press starts at nine tenths of the row's width and ends at 0. For a 400 px row that is
    // 360, then 180, then 0.
    val x = row.width * 0.9f
    val y = row.height / 2f
    // All four events share one down time and one event time, so the gesture has no duration and
    // only the positions differ.
    val time = SystemClock.uptimeMillis()
    // Down, two moves and up are dispatched to the row itself, so no parent takes part in the
    // gesture.
    listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x / 2, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)
            .forEach { (action, at) -> row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, y, 0)) }
    // Called once after the gesture so that the work the gesture queued can run before the caller
    // looks for the revealed views.
    idle()
}

/** The shop's jobs as a user does them from the main menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {


    /**
     * Runs the same path once per style, each time on a fresh UI from AppUi.start(style).
     */
    @Test
    fun browseCategoriesAndSubcategories() = listOf("BLUEBERRY", "VIOLET_DREAMS").forEach { style ->
        // Violet shows subcategories on a screen of its own
        val ui = AppUi.start(style)
        ui.openSection("Shop")
        ui.tap("Clothing")
        ui.tap("T-shirts")
        // Waits for the list screen first and then for the product row, so a failure shows which
        // of the two never came.
        ui.waitForFragment(BaseProductListFragment::class.java)
        ui.waitFor { ui.hasText("Basic T-shirt") }
    }

    /** Opens a category's product list from the main menu. */
    private fun AppUi.openProducts(vararg path: String) {
        openSection("Shop")
        path.forEach { tap(it) }
        // Returns once the product list fragment is showing, which callers need before they tap a
        // product or a list button.
        waitForFragment(BaseProductListFragment::class.java)
    }

    /**
     * Both queries are upper case while the product is named "Basic T-shirt", so "SHIRT" finds its
     * row only if the search ignores case.
     */
    @Test
    fun browseProductsWithSearchAndWish() {
        val ui = AppUi.start(signedIn = true)
        ui.openProducts("Clothing", "T-shirts")
        ui.waitFor { ui.rows(R.id.recycler) == 1 }
        ui.tap(R.id.menu_item_search)
        // The search field is found by type among the descendants of the animated search view.
        val search = ui.views(ui.view<View>(R.id.animated_search_view)!!).first { it is EditText } as EditText
        search.setText("HAT")
        // "HAT" matches nothing under T-shirts, so the list must empty and the no-results stub
        // must appear.
        ui.waitFor { ui.rows(R.id.recycler) == 0 && ui.view<View>(R.id.no_results_found_stub) != null }
        search.setText("SHIRT")
        ui.waitFor { ui.rows(R.id.recycler) == 1 }
        // Tapping the price of the one row toggles its wish. The test reads the backend, so the
        // wish must reach the server, first added and then removed; 10 is the T-shirt, as the
        // wish-list test shows.
        ui.tap(R.id.price)
        ui.waitFor { wishedProducts().contains(10) }
        ui.tap(R.id.price)
        ui.waitFor { !wishedProducts().contains(10) }
    }

    /**
     * The price moves from $18 to $22 only after size M and its one enabled colour are chosen and
     * confirmed, so a choice of options must reprice the product.
     */
    @Test
    fun productDetailsWithOptionsPickerAndAbout() {
        val ui = AppUi.start()
        ui.openProducts("Clothing", "T-shirts")
        ui.tap("Basic T-shirt")
        ui.waitForFragment(BaseProductDetailsFragment::class.java)
        ui.waitFor { ui.hasText("$18") }
        // The picker opens as a dialog, and dialogTap and dialogViews act on that dialog rather
        // than on the screen below it.
        ui.tap(R.id.item_picker)
        ui.dialogTap("M")
        // the colour that size M comes in: the one colour swatch left enabled
        ui.dialogViews().single { it.parent is RecyclerView && it !is TextView && it.isEnabled }.performClick()
        ui.dialogTap("OK")
        ui.waitFor { ui.hasText("$22") }
        // Tapping the details container must bring up the product's about text, checked by its
        // "100% cotton" line.
        ui.tap(R.id.productDetailsContainer)
        ui.waitFor { ui.hasText("100% cotton") }
    }

    /**
     * Adding the pizza leads to its ingredients list rather than straight to the cart choice. The
     * olives added there must show under Margherita in the cart.
     */
    @Test
    fun addToCartWithIngredients() {
        val ui = AppUi.start()
        ui.openProducts("Pizza")
        ui.tap("Margherita")
        ui.waitFor { ui.hasText("$9") }
        ui.tap(R.id.add_to_car_button)
        ui.waitForFragment(BaseIngredientsListFragment::class.java)
        ui.tap("+") // one more olives
        ui.tap(R.id.add_to_cart_btn)
        // "My cart" is picked in the dialog shown after adding, and it opens the cart screen.
        ui.dialogTap("My cart")
        ui.waitForFragment(BaseCartFragment::class.java)
        ui.waitFor { ui.hasText("Margherita") && ui.hasText("Olives") }
    }

    @Test
    fun manageTheCartKeptAcrossRestarts() {
        val ui = AppUi.start()
        ui.openProducts("Clothing", "Hats")
        ui.tap("Sun hat")
        ui.tap(R.id.add_to_car_button)
        ui.dialogTap("My cart")
        ui.waitForFragment(BaseCartFragment::class.java)
        ui.tap("+")
        // The checkout test shows the sun hat at $15, so $30 means the + raised it to two hats
        // while the total still reads one item.
        ui.waitFor { ui.hasText("Total: 1 item, $30") }
        // the menu keeps the cart when it is put away; the next start restores it from the store
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(ui.activity, Bundle())
        (ui.activity as MenuActivity).productCartManager.clear()
        val again = AppUi.start()
        again.openSection("Shop")
        again.tap(R.id.menu_item_cart)
        again.waitFor { again.hasText("Sun hat") && again.hasText("Total: 1 item, $30") }
        // The swipe reveals the remove button. Once the hat is removed, the empty cart must show
        // the continue-shopping button.
        again.swipeLeft(again.view(R.id.cartProductSwipeLayout)!!)
        again.tap(R.id.removeFromCartButton)
        again.waitFor { !again.hasText("Sun hat") && again.view<View>(R.id.continue_shopping_btn) != null }
        // State is saved again with the cart now empty, so the saved cart matches what is shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(again.activity, Bundle())
    }

    /** Puts one sun hat in the cart and opens the checkout from the cart. */
    private fun AppUi.checkOutASunHat() {
        // Leaves the user on the finalize-purchase screen with one sun hat in the cart. Callers
        // still choose delivery or card, type the phone and accept the terms.
        openProducts("Clothing", "Hats")
        tap("Sun hat")
        tap(R.id.add_to_car_button)
        dialogTap("My cart")
        tap(R.id.checkout)
        waitForFragment(BaseFinalizePurchaseFragment::class.java)
    }

    /**
     * Returns the backend's purchases in their stored order. Tests count them before paying and
     * take only those added after.
     */
    private fun purchases() = TestBackend.data().getAsJsonArray("purchases").map { it.asJsonObject }

    @Test
    fun checkOutWithDeliveryCouponAndCash() {
        val first = AppUi.start(signedIn = true)
        first.checkOutASunHat()
        first.tap(R.id.deliver_to_home_btn)
        // the system rebuilds the checkout with the providers open, as after a rotation; a choice closes them
        val ui = first.recreate()
        ui.dialogTap("Courier")
        // On the rebuilt screen the provider dialog must close after a choice. Only then is
        // delivery opened and chosen again.
        ui.waitFor { ui.dialogViews().isEmpty() }
        ui.tap(R.id.deliver_to_home_btn)
        ui.dialogTap("Courier")
        ui.waitFor { ui.hasText("$20") } // $15 and $5 shipping
        ui.tap(R.id.enter_coupon)
        ui.type(R.id.promocode, "SAVE10")
        ui.tap(R.id.confirm_button)
        // The coupon takes $1.50 off the $20 shown before it.
        ui.waitFor { ui.hasText("$18.50") }
        ui.type(R.id.phone_et, "+1 555 010 0142")
        ui.view<CheckBox>(R.id.agree_with_terms_cb)!!.isChecked = true
        // drop(before) keeps only this checkout's purchases, and single() fails if there is none
        // or more than one.
        val before = purchases().size
        ui.tap(R.id.add_payment_info_btn)
        ui.waitFor { ui.dialogViews().any { it.id == R.id.skip_tv && it.isShown } } // the feedback after a purchase
        ui.dialogViews().first { it.id == R.id.skip_tv }.performClick()
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "Purchase completed" }
        val purchase = purchases().drop(before).single()
        // The stored price must equal the $18.50 shown. The payment type must be cash, since only
        // home delivery was chosen and no card button was tapped.
        assertEquals(18.5, purchase["price_with_discount"].asDouble, 0.001)
        assertEquals(PurchasePaymentType.CASH.type, purchase["payment_type"].asInt)
        // A completed purchase empties the in-memory cart.
        assertTrue((ui.activity as MenuActivity).productCartManager.cart().isEmpty())
    }

    @Test
    fun answerTheQuestionnaireAfterAPurchase() {
        val ui = AppUi.start(signedIn = true)
        ui.checkOutASunHat()
        ui.tap(R.id.deliver_to_home_btn)
        ui.dialogTap("Courier")
        ui.type(R.id.phone_et, "+1 555 010 0142")
        ui.view<CheckBox>(R.id.agree_with_terms_cb)!!.isChecked = true
        ui.tap(R.id.add_payment_info_btn)
        // The test waits for the first question instead of the skip view, so the questionnaire is
        // answered rather than skipped.
        ui.waitFor { ui.dialogViews().any { it is TextView && it.text == "What could we do better?" && it.isShown } }
        // Returns the first view with this id that is shown; first() fails the test if no such
        // view is shown.
        fun shown(id: Int) = ui.dialogViews().first { it.id == id && it.isShown }
        (ui.views(shown(R.id.simple_question_view)).first { it is EditText } as EditText).setText("Open on Sundays")
        shown(R.id.next_question_btn).performClick()
        ui.views(shown(R.id.radio_button_question_view)).first { it is TextView && it.text == "Internet" }.performClick()
        shown(R.id.next_question_btn).performClick()
        // The last clickable view of the emoji question is the answer that the check below expects
        // to be recorded as "good".
        ui.views(shown(R.id.emoji_question_view)).last { it.hasOnClickListeners() }.performClick()
        shown(R.id.done_btn).performClick()
        // Waits until the backend holds feedback_answers, then looks for all three answers in its
        // JSON text.
        ui.waitFor { TestBackend.data().has("feedback_answers") }
        val answers = TestBackend.data()["feedback_answers"].toString()
        assertTrue(answers, answers.contains("Open on Sundays") && answers.contains("Internet") && answers.contains("good"))
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "Purchase completed" }
    }

    @Test
    fun payOnTheWebPaymentPage() {
        val ui = AppUi.start(signedIn = true)
        ui.checkOutASunHat()
        ui.tap(R.id.pay_card_btn)
        ui.type(R.id.phone_et, "+1 555 010 0142")
        ui.view<CheckBox>(R.id.agree_with_terms_cb)!!.isChecked = true
        ui.tap(R.id.add_payment_info_btn)
        // Skip is clicked only if a feedback dialog is there, so the test goes on either way to
        // the web payment.
        ui.dialogViews().firstOrNull { it.id == R.id.skip_tv }?.performClick()
        ui.waitForFragment(WebPaymentFragment::class.java)
        // The newest purchase is taken as this checkout's, and the web view must load the payment
        // page for its id.
        val purchase = purchases().last()
        val webView = ui.view<WebView>(R.id.webView)!!
        val page = shadowOf(webView)
        ui.waitFor { page.lastLoadedUrl == TestBackend.server.url() + "payment/purchase/" + purchase["id"].asInt }
        // the page's Pay link, as the web view follows it: the stand-in marks the purchase paid and redirects
        val pay = URL(page.lastLoadedUrl + "/pay").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the Pay reply can be handed to the
        // web view client as the page's next URL.
        pay.instanceFollowRedirects = false
        // The test expects this call with the redirect target to bring up the approved fragment;
        // after thanks, the purchase must be marked paid and the cart must be empty.
        page.webViewClient.shouldOverrideUrlLoading(webView, pay.getHeaderField("Location"))
        ui.waitForFragment(WebPaymentApprovedFragment::class.java)
        ui.tap(R.id.thanksBtn)
        ui.waitFor { ShadowToast.getTextOfLatestToast() == "Purchase completed" }
        assertTrue(purchases().last()["paid"].asBoolean)
        assertTrue((ui.activity as MenuActivity).productCartManager.cart().isEmpty())
    }

    @Test
    fun wishFromDetailsThenDeleteFromTheWishList() {
        val ui = AppUi.start(signedIn = true)
        ui.openProducts("Clothing", "T-shirts")
        ui.tap("Basic T-shirt")
        ui.waitForFragment(BaseProductDetailsFragment::class.java)
        ui.tap(R.id.product_details_wish_btn)
        ui.waitFor { wishedProducts().contains(10) }
        val again = AppUi.start(signedIn = true)
        again.openSection("My account")
        again.tap("Wishes")
        again.waitFor { again.hasText("Basic T-shirt") && again.hasText("Sun hat") }
        var row: View = again.textView("Basic T-shirt")!!
        // Climbs from the name's text view to the swipe layout that holds the whole row, since the
        // delete button sits inside that layout.
        while (row.id != R.id.rambler_swipe_layout) row = row.parent as View
        again.swipeLeft(row)
        row.findViewById<View>(R.id.delete_rl).performClick()
        // The delete is confirmed in a dialog. After that the backend must hold no wish for
        // product 10, and the row must be gone.
        again.dialogTap("Delete")
        again.waitFor { !wishedProducts().contains(10) && !again.hasText("Basic T-shirt") }
        // a row that a wish without prices takes over shows no price of the one before
        val wish = again.view<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(0) as BaseMyWishListViewHolder
        // Row 0's holder, which showed a priced wish, is bound again with a wish that has only a
        // name.
        wish.bind(WishModel(name = "No price"))
        // The price text must be emptied rather than left over from the earlier bind.
        assertEquals("", wish.itemView.findViewById<TextView>(R.id.product_price).text.toString())
    }

    /**
     * Returns the product ids of client 1's wishes, which these signed-in tests read as the user's
     * own wish list.
     */
    private fun wishedProducts() = TestBackend.data().getAsJsonArray("wishes")
            .filter { it.asJsonObject["client_id"].asInt == 1 }.map { it.asJsonObject["product_id"].asInt }
}
