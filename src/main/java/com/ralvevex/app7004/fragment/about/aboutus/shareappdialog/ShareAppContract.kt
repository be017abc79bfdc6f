/*
 * Pairs a QR-generating presenter, given a brand color, text and size, with a view that is told
 * either the resulting bitmap or a failure.
 */
package com.ralvevex.app7004.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app7004.base.fragment.BasePresenter

interface ShareAppContract {
    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        fun onGenerateQRCodeError()
    }
    abstract class Presenter : BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }
}
