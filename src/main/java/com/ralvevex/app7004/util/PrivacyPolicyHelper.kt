/*
 * Builds agreement text on a TextView with clickable links. The privacy and terms links open a
 * TermsAndConditionsFragment dialog, and an optional business-terms link opens a PDF through the
 * NavigationController. Link ranges are character offsets taken from the lengths of nested string
 * resources, so each shorter resource must be a prefix of the text shown. Both entry points fill
 * the module-level offsets, store a LinkSpannableBuilder in a shared variable, add the links,
 * apply the result and then clear the builder. All of this state is shared by every call, and the
 * steps must run in that order.
 */
package com.ralvevex.app7004.util

import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.NavigationController
import com.ralvevex.app7004.fragment.TermsAndConditionsFragment

private const val DEFAULT_TEXT_END_POSITION = 0
/**
 * Set only while one of the entry points runs; the add*Link helpers use ?. and do nothing while it
 * is null.
 */
private var linkSpannableBuilder: LinkSpannableBuilder? = null

private var privacyTextStart = 0
private var privacyTextEnd = 0
private var termsTextStart = 0
private var termsTextEnd = 0
private var businessTermsTextStart = 0
private var businessTermsTextEnd = DEFAULT_TEXT_END_POSITION
private var termsText: String? = null

fun setPrivacySpannable(
        textView: TextView,
        fragmentManager: FragmentManager,
        colorBusinessTerms: Int,
        termsOfUseFileName: String?,
        termsOfUseText: String,
        navigationController: NavigationController?
) {
    val res = textView.resources
    // Must run before initEndpointsWithOwnerTerms, which overwrites the privacy offsets when no
    // terms file is given.
    initSpannableEndpoints(res)
    initEndpointsWithOwnerTerms(termsOfUseFileName, termsOfUseText, res)

    // termsText was set just above: either the long agreement text, or the short text followed by
    // the owner's terms text.
    linkSpannableBuilder = LinkSpannableBuilder(termsText, colorBusinessTerms)

    addPrivacyLink(fragmentManager)
    addTermsOfUseLink(fragmentManager)
    addBusinessLink(colorBusinessTerms, termsOfUseFileName, navigationController)
    setupTextView(textView)

    linkSpannableBuilder = null
}

fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkableColor: Int) {
    val res = textView.resources
    initTermsAndPrivacySpannableEndpoints(res)

    linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT), linkableColor)

    addTermsOfUseLink(fragmentManager)
    addPrivacyLink(fragmentManager)
    setupTextView(textView)

    linkSpannableBuilder = null
}

private fun initTermsAndPrivacySpannableEndpoints(res: Resources) {
    // Each offset is the length of a resource holding the text up to that point; a prefix of 22
    // characters and a longer one of 40 give a terms link over characters 22 to 40.
    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS_IN_CHECKOUT).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS_IN_CHECKOUT).length
    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_IN_CHECKOUT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT).length
}

private fun setupTextView(textView: TextView) {
    // Relies on the builder set by the calling entry point; outside that window the !! throws.
    textView.text = linkSpannableBuilder!!.build()
    // LinkMovementMethod lets the TextView pass taps to the ClickableSpans, and the transparent
    // highlight hides the selection color on tap.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
}


private fun initSpannableEndpoints(res: Resources) {
    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_SHORT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_SHORT).length
    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS).length
    businessTermsTextStart = res.getString(R.string.SUBMIT_AGREE_SHORT).length
    businessTermsTextEnd = DEFAULT_TEXT_END_POSITION
}

private fun initEndpointsWithOwnerTerms(termsOfUseFileName: String?, termsOfUseText: String, res: Resources) {
    val longTermsString = res.getString(R.string.SUBMIT_AGREE_LONG)
    val shortTermsString = res.getString(R.string.SUBMIT_AGREE_SHORT)
    // With no file name the long text is shown and the privacy link ends at its end; otherwise the
    // owner's text is appended, and the business link spans from the end of the short text to the
    // end of the combined text.
    if (termsOfUseFileName.isNullOrEmpty()) {
        termsText = longTermsString
        privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_LONG).length
        privacyTextEnd = longTermsString.length
    } else {
        termsText = shortTermsString + termsOfUseText
        businessTermsTextEnd = termsText!!.length
    }
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(privacyTextStart, privacyTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, true)
        }
    })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(termsTextStart, termsTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, false)
        }
    })
}

/**
 * addPrivacyLink passes true and addTermsOfUseLink passes false; the flag goes to newInstance
 * unchanged.
 */
private fun showTermsAndConditions(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(isPrivacyPolicy)
            .show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun addBusinessLink(colorBusinessTerms: Int, termsOfUseFileName: String?, navigationController: NavigationController?) {
    // Only a non-null file name adds this link, and colorBusinessTerms is passed for this span
    // alone.
    if (termsOfUseFileName != null) {
        linkSpannableBuilder?.addLink(businessTermsTextStart, businessTermsTextEnd, object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The title is read from the tapped view's resources at click time, not when the
                // link is built.
                val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                showBusinessTermsOfUse(termsOfUseFileName, termsOfUseTitle, navigationController)
            }
        }, colorBusinessTerms)
    }
}

private fun showBusinessTermsOfUse(termsOfUseFileName: String, termsOfUseTitle: String, navigationController: NavigationController?) {
    // Does nothing when no navigation controller was given.
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}


/**
 * Extension forms for Kotlin callers; JvmName is needed because each has the same JVM signature as
 * the top-level function it wraps.
 */
@JvmName("setPrivacySpannableOn")
fun TextView.setPrivacySpannable(fragmentManager: FragmentManager, colorBusinessTerms: Int, termsOfUseFileName: String?,
                                 termsOfUseText: String, navigationController: NavigationController?) =
        setPrivacySpannable(this, fragmentManager, colorBusinessTerms, termsOfUseFileName, termsOfUseText, navigationController)

@JvmName("setTermsAndPrivacySpannableOn")
fun TextView.setTermsAndPrivacySpannable(fragmentManager: FragmentManager, linkableColor: Int) =
        setTermsAndPrivacySpannable(this, fragmentManager, linkableColor)
