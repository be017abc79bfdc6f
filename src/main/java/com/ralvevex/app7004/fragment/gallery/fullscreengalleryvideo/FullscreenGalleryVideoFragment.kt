/*
 * Shows one gallery file as a full-screen video. The file travels in the fragment arguments,
 * packed by getBundle when newInstance builds the fragment. The hosting activity supplies a
 * BaseContract, whose feed template decides how the player looks. Once the view exists, the player
 * is styled and then plays the file's video.
 */
package com.ralvevex.app7004.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.model.file.geekFile.GeekFile
import com.ralvevex.app7004.view.videoplayer.PlayerOwnerPlayerView

import kotlin.jvm.JvmStatic

import timber.log.Timber

internal class FullscreenGalleryVideoFragment : Fragment() {
    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"
        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            // getBundle is an instance method, so it is called inside apply on the new fragment.
            return FullscreenGalleryVideoFragment().apply {
                arguments = getBundle(geekFile)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The arguments must exist, so the fragment has to be created through newInstance, or this
        // line throws.
        file = arguments!!.getParcelable(ARTYGEEK_FILE_EXTRA)
        // The hosting activity has to implement BaseContract, or this cast throws.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // The file is read again from the arguments into a local, which hides the field.
        val file: GeekFile? = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        val videoView = requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        val feedTemplate = baseContract.feedTemplate
        // The feed template builds the player style from the contract and the current activity.
        videoView.setStyle(feedTemplate.getVideoViewStyle(baseContract, activity!!))
        videoView.play(file?.videoName)
    }

    /**
     * Stores the file under the same key that onCreate and onViewCreated read back.
     */
    protected fun getBundle(file: GeekFile): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return bundle
    }

}
