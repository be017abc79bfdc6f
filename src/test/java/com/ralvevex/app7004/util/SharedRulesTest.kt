/*
 * Checks shared helpers under Robolectric on views made from the test application: validators
 * combined through ValidationHelper, price and date formatting, FixedAspectRatioFrameLayout
 * measured in code, and PaginationScrollListener driven by scroll calls made by hand on a laid-out
 * list.
 */
package com.ralvevex.app7004.util

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.util.listener.PaginationScrollListener
import com.ralvevex.app7004.util.validation.CellPhoneValidator
import com.ralvevex.app7004.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7004.util.validation.EmailValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.FixedAspectRatioFrameLayout
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun input(text: String) = EditText(context).apply { setText(text) }

    @Test
    fun validatorsShowEveryErrorAtOnce() {
        val email = input("anna@")
        val password = input(" 12345 ")
        val phone = input("+1 (555) 010-9999")
        val helper = ValidationHelper().add(EmailValidator(email)).add(PasswordValidator(password)).add(CellPhoneValidator(null, phone))
        // isValid must run every validator rather than stop at the first failure, so the email and
        // password both get errors while the formatted phone number passes.
        assertFalse(helper.isValid)
        assertNotNull(email.error)
        assertNotNull(password.error)
        assertNull(phone.error)
        // With both fields corrected, the same helper turns valid and clears the email error, and
        // the spaces around the email are accepted.
        email.setText(" anna@example.com ")
        password.setText("123456")
        assertTrue(helper.isValid)
        assertNull(email.error)
    }

    @Test
    fun confirmationMustMatchThePassword() {
        assertFalse(ConfirmPasswordValidator(null, input("secret1"), input("secret2")).isValid)
        // A confirmation that differs only by a leading space still matches.
        assertTrue(ConfirmPasswordValidator(null, input("secret1"), input(" secret1")).isValid)
        // A short number without the + prefix and area code fails, while "+1 (555) 010-9999"
        // passed above.
        assertFalse(CellPhoneValidator(null, input("555-0199")).isValid)
    }

    @Test
    fun pricesAndDatesAreFormatted() {
        val dollar = Currency(1, "USD", "$")
        // Whole amounts drop the cents ($20), others keep two digits ($9.50), and 1234.567 rounds
        // to $1,234.57 with a thousands separator.
        assertEquals("$20", formatPrice(dollar, 20.0))
        assertEquals("$9.50", formatPrice(dollar, 9.5))
        assertEquals("$1,234.57", formatPrice(dollar, 1234.567))
        assertEquals("- $5", formatDiscountedPrice(dollar, 5.0))
        assertEquals("10:00 - 11:30", getBookingConfirmServiceTime(LocalDateTime(2026, 3, 2, 10, 0), LocalDateTime(2026, 3, 2, 11, 30)))
        // 5,400,000 ms is 1.5 hours, and msToHours gives 1, so the fraction is dropped.
        assertEquals(1L, msToHours(5_400_000))
    }

    @Test
    fun aRatioLayoutMadeInCodeKeepsTheDefaultRatio() {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        val layout = FixedAspectRatioFrameLayout(context).apply { measure(exactly(400), exactly(400)) }
        // Measured exactly 400 by 400, a layout built in code comes out 400 by 300, a 4:3 ratio
        // taken from the width.
        assertEquals(400 to 300, layout.measuredWidth to layout.measuredHeight)
    }

    @Test
    fun nextPageLoadsOnceWhenScrolledToTheEnd() {
        var loads = 0
        val loader = View(context).apply { visibility = View.GONE }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 10 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 3
            }
        }
        FrameLayout(context).addView(list)
        // Three short rows fit in the 500 px list, so the list is at its end from the start.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 500)
        var more = true
        val listener = PaginationScrollListener.Builder().setBottomLoader(loader).setBottomChecker { more }.setBottomAction { loads++ }.build()
        // An upward scroll (dy < 0) loads nothing, even at the end of the list.
        listener.onScrolled(list, 0, -5)
        assertEquals(0, loads)
        listener.onScrolled(list, 0, 5)
        listener.onScrolled(list, 0, 5)
        // Two downward scrolls load only once, because the second finds the loader that the first
        // load made visible.
        assertEquals(1, loads)
        loader.visibility = View.GONE
        // The loader is hidden again, so with more = false only the bottom checker can stop the
        // next load.
        more = false
        listener.onScrolled(list, 0, 5)
        assertEquals(1, loads)
    }
}
