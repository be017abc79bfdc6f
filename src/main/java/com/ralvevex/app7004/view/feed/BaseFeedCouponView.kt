/*
 * Shows a coupon post's code and description and lets the user copy the code. The copy listener is
 * replaced on each bind and captures that bind's code, so a reused view copies the code of the
 * post it currently shows.
 */
package com.ralvevex.app7004.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.Toast
import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.feed.FeedModel

/** A post that hands out a coupon; copy puts its code on the clipboard. */
abstract class BaseFeedCouponView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var copyBtn: TextView
    private lateinit var codeView: TextView
    private lateinit var descriptionView: TextView

    override fun init() {
        super.init()
        copyBtn = findViewById(R.id.copy_button)
        codeView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // A post without a coupon shows, and copies, an empty code.
        val code = model.couponModel?.code.orEmpty()
        codeView.text = code
        descriptionView.text = model.description
        copyBtn.setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The code serves as both the clip label and its text; the toast confirms once the
            // clip is set.
            clipboard.setPrimaryClip(ClipData.newPlainText(code, code))
            Toast.makeText(context, R.string.COUPON_CODE_COPIED, Toast.LENGTH_SHORT).show()
        }
    }
}
