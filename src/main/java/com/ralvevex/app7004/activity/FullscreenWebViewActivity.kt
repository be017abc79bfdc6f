/*
 * startMe puts the attachment in the intent as a Parcelable. onCreate reads it back and has a
 * VideoHostingView, built in code as the whole content view, load it by file name and type.
 */
package com.ralvevex.app7004.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.view.VideoHostingView

/** Plays a hosted video (YouTube, Youku) of a post full screen in a web view. */
class FullscreenWebViewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ATTACHMENT = "extra_attachment"

        @JvmStatic
        fun startMe(context: Context, attachment: ServerAttachment) {
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java)
                    .putExtra(EXTRA_ATTACHMENT, attachment))
        }
    }

    private lateinit var webView: VideoHostingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = VideoHostingView(this)
        setContentView(webView)
        // The !! throws if the activity is started without this extra, so it has to be opened
        // through startMe.
        val attachment: ServerAttachment = intent.getParcelableExtra(EXTRA_ATTACHMENT)!!
        webView.setupWebView(attachment.fileName, attachment.type)
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
