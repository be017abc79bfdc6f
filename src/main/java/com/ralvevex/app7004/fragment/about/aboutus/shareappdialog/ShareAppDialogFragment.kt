/*
 * Shows a dialog with a QR code of the text from its arguments, plus two buttons that share either
 * the link or the QR image. The presenter calls back onGenerateQRCodeSuccess or
 * onGenerateQRCodeError before generateQRCode returns, so the image is set or the QR button is
 * disabled while the dialog is built. QR sharing waits for the storage-write permission, then
 * inserts the bitmap into MediaStore and posts the returned path on EventBus.
 */
package com.ralvevex.app7004.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.eventbus.ShareLinkEvent
import com.ralvevex.app7004.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app7004.util.extension.android.displayWidth
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    companion object {
        val TAG: String = ShareAppDialogFragment::class.java.simpleName
        /**
         * The text is stored in the arguments bundle under SHARE_STRING_EXTRA, so it survives
         * fragment re-creation; onCreateDialog reads it back from there.
         */
        fun newInstance(sharedTxt: String) : ShareAppDialogFragment {
            val dialog = ShareAppDialogFragment()
            val args = Bundle().apply {
                putString(SHARE_STRING_EXTRA, sharedTxt)
            }
            dialog.arguments = args
            return dialog
        }
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        const val QR_FILE_NAME = "qr"
    }

    private lateinit var baseContract: BaseContract

    private lateinit var sharedQrImage: ImageView
    /**
     * Set only by a successful QR generation, so it stays uninitialized when the text is empty or
     * generation fails.
     */
    private lateinit var sharedQrCode: Bitmap
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button
    private lateinit var sharedText: String

    private val presenter: ShareAppPresenter = ShareAppPresenter(this)
    private val permissionHelper: PermissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            // There is nothing to save when no QR was generated, for example with empty text, so
            // the dialog stays open.
            if (!this@ShareAppDialogFragment::sharedQrCode.isInitialized) return
            val pathOfQrBitmap = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null)
            EventBus.getDefault().post(ShareQRCodeEvent(pathOfQrBitmap))
            dismiss()
        }
    }, null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract, because it supplies the brand color used
        // for the QR code.
        baseContract = context as BaseContract
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = this.activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)!!

        sharedQrImage = view.findViewById(R.id.shared_qr_iv) as ImageView
        shareLinkButton = view.findViewById(R.id.share_only_text_btn) as Button
        shareQrButton = view.findViewById(R.id.share_qr_code_btn) as Button

        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        // Empty or missing text skips generation. The QR size is the display width as reported by
        // displayWidth.
        if(sharedText.isNotEmpty()) presenter.generateQRCode(baseContract.brandColor, sharedText, activity!!.displayWidth())

        shareLinkButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Link sharing dismisses before posting its event, whereas the QR path posts first
                // and dismisses afterwards.
                dismiss()
                EventBus.getDefault().post(ShareLinkEvent())
            }
        })

        shareQrButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                permissionHelper.attemptRequestPermissions(this@ShareAppDialogFragment)
            }
        })

        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        val dialog: Dialog = builder.create()
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results are routed to the helper, which decides whether to run the granted callback; the
        // permissions array is not passed on.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter(): ShareAppPresenter {
        return presenter
    }

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        // With no bitmap, the QR share button is disabled, which leaves only link sharing.
        shareQrButton.isEnabled = false
    }
}
