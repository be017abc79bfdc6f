/*
 * Shows a dialog with either the privacy policy text or the terms and conditions text, chosen by a
 * flag passed through newInstance, with a single Cancel button that dismisses it. onCreateDialog
 * builds the AlertDialog around the inflated text layout. onStart, which runs after the dialog's
 * buttons exist, recolors the Cancel button's text.
 */
package com.ralvevex.app7004.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app7004.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    companion object {

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            val fragment = TermsAndConditionsFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val builder = AlertDialog.Builder(activity!!)
        builder.setNegativeButton(R.string.CANCEL) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val textView: TextView? = dialogView?.findViewById(R.id.terms_text)

        val args = arguments
        // A missing arguments bundle or a missing flag counts as false, so the terms and
        // conditions text is the default.
        val isPrivacyPolicyOnly = args?.getBoolean(IS_POLICY_EXTRA) ?: false
        if (isPrivacyPolicyOnly && textView != null) {
            textView.setText(R.string.PRIVACY_POLICY_TEXT)
        } else {
            textView?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        }

        builder.setView(dialogView)
        val alertDialog = builder.create()

        val window = alertDialog.window
        // requestFeature has to be called before the dialog's content is installed, which is why
        // it is done on the freshly created dialog before it is shown.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        val alertDialog = dialog as AlertDialog
        val button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        button.setTextColor(Color.parseColor("#999999"))
    }
}
