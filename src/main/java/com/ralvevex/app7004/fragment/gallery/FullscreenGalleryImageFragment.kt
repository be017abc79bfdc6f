/*
 * Shows one gallery image full screen in a zoomable view. newInstance puts the link into the
 * arguments, onCreate reads it back, and onViewCreated passes the view and link to the image
 * downloader of the host activity obtained in onAttach. When the visibility hint turns false, the
 * image's zoom is reset.
 */
package com.ralvevex.app7004.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.util.extension.android.castActivity
import com.ralvevex.app7004.view.TouchImageView

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach by casting the host activity, so the host must implement BaseContract;
     * onViewCreated relies on it for imageDownloader.
     */
    private lateinit var baseContract: BaseContract
    private lateinit var imageLink: String

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            return FullscreenGalleryImageFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_LINK_EXTRA, imageLink)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave an empty link instead of failing, and the
        // lateinit field is always set here before onViewCreated reads it.
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint may arrive before the view has been created
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(R.id.touchImage)}")
        // Reset happens only on the hide transition, so zoom survives while the page stays visible
        // and is cleared once it is hidden.
        if (!isVisibleToUser) {
            view?.findViewById<TouchImageView>(R.id.touchImage)?.apply {
                resetZoom()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the link read in onCreate; R.drawable.image_placeholder_black is passed as the
        // third argument of the download call.
        baseContract.imageDownloader.downloadArtyGeekImage(requireView().findViewById(R.id.touchImage),
                imageLink, R.drawable.image_placeholder_black)
    }
}
