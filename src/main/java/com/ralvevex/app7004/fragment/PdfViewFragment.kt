/*
 * Downloads a PDF by name and shows it in a PDF view, with a progress indicator tinted in the
 * host's brand color until the download ends. The host activity must implement BaseContract, which
 * supplies both that color and the FileRepository used for the download. The file name and title
 * travel through fragment arguments set by newInstance. The title is applied to the activity each
 * time the fragment resumes. The download job is kept so it can be cancelled when the view is
 * destroyed.
 */
package com.ralvevex.app7004.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseContract
import com.ralvevex.app7004.component.network.repository.FileRepository
import com.ralvevex.app7004.util.saveResponseToFile
import com.github.barteksc.pdfviewer.PDFView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import java.io.File
import kotlinx.coroutines.Job

class PdfViewFragment : Fragment() {

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        val TAG: String = PdfViewFragment::class.java.simpleName
        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            return PdfViewFragment().apply {
                arguments = Bundle().apply {
                    putString(PDF_FILE_NAME_EXTRA, pdfFileName)
                    putString(TITLE_EXTRA, title)
                }
            }
        }
    }

    private lateinit var menuController: BaseContract
    private var downloadFileJob: Job? = null
    private lateinit var fileRepository: FileRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the host activity does not implement BaseContract.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val circularProgressView: CircularProgressView = requireView().findViewById(R.id.progressBar)
        circularProgressView.setColor(menuController.brandColor)

        // Both !! operators throw if the fragment was not created through newInstance.
        val fileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)!!
        // On success, the response is saved under the fixed local name BUSINESS_TERMS_OF_USE_PDF
        // and then loaded from that file. Success and failure both hide the progress indicator.
        downloadFileJob = fileRepository.downloadFile(fileName, Job(), onSuccess = {
            // The downloaded PDF is saved locally before being shown
            val fullFileName = saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, it)
            val file = File(fullFileName!!)
            requireView().findViewById<PDFView>(R.id.pdfView)
                .fromFile(file)
                .load()
            requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
        }, onFailed = { _, _ ->
            requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        activity?.title = arguments?.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels an unfinished download so it stops once there is no view to show the result in.
        downloadFileJob?.cancel()
    }
}
