/*
 * Builds the QR bitmap with createQRCode and reports it to the view synchronously, before
 * generateQRCode returns.
 */
package com.ralvevex.app7004.fragment.about.aboutus.shareappdialog

import com.ralvevex.app7004.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View): ShareAppContract.Presenter() {
    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        // A null result is treated as a failure.
        when(qrCode == null) {
            false ->  view.onGenerateQRCodeSuccess(qrCode!!)
            true -> view.onGenerateQRCodeError()
        }
    }
}
