/*
 * Opens a screen that shows one PDF with a title. start packs the file name and title into the
 * launching Intent, and onCreate reads them back and hands them to a PdfViewFragment placed in the
 * container view. The extra keys are shared only by start and onCreate, so the two must stay in
 * step.
 */
package com.ralvevex.app7004.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.fragment.PdfViewFragment

class PoliciesActivity: BaseActivity() {

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_policies_screen)
        // Missing extras become empty strings rather than null, so the fragment is still created
        // when the activity is launched without start.
        val fileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PdfViewFragment.newInstance(fileName, title),
                PdfViewFragment.TAG)
            .commitAllowingStateLoss()
    }
}
