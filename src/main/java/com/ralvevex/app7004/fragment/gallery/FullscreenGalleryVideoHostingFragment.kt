/*
 * Shows a video from a hosting service inside a web view. newInstance stores the URL and the
 * hosting type in the arguments, and onViewCreated reads both back and passes them to the layout's
 * VideoHostingView through setupWebView. If arguments are absent, the view is left unconfigured.
 */
package com.ralvevex.app7004.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    companion object {

        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            return FullscreenGalleryVideoHostingFragment().apply {
                arguments = Bundle().apply {
                    putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                    // putSerializable requires ServerAttachmentType to be Serializable, and the
                    // value is read back with a matching cast in onViewCreated.
                    putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            requireView().findViewById<VideoHostingView>(R.id.videoHostingView).apply {
                // The cast to the non-null ServerAttachmentType expects the value stored by
                // newInstance to be present under VIDEO_HOSTING_TYPE_EXTRA.
                setupWebView(getString(VIDEO_HOSTING_URL_EXTRA), getSerializable(
                    VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType)
            }
        }
    }
}
