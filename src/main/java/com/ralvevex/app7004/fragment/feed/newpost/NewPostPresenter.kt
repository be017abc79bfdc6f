/*
 * Drives the new-post screen: publishing or editing a feed item, uploading one image or video
 * attachment, and fetching an Open Graph link preview while the user types. Each request goes to a
 * repository taken from the menu controller, along with the presenter's coroutineContext and
 * callbacks that report back to the view. After a successful post or edit, a new local repository
 * is passed to addCloseable and then given the returned model. The isOgiUrlExists flag allows only
 * one preview until the view calls setOgiExists(false).
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.net.Uri

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.db.repository.feed.EditFeedRepository
import com.ralvevex.app7004.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.NewFeedModel
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.util.parseHtmlForOgTags

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    /**
     * Becomes true once a preview is shown. While it is true, executeOgiRequest sends no further
     * page requests.
     */
    private var isOgiUrlExists = false

    private val feedRepository = menuController.feedRepository
    private val fileRepository = menuController.fileRepository

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, { feedModel ->
            view.onFeedPostSuccess()
            // A new repository is created for each successful post and passed to addCloseable
            // before it receives the model.
            IncomingFeedRepository().apply {
                addCloseable(this)
                add(feedModel)
            }
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")
        feedRepository.editFeed(feed, coroutineContext, { editModel ->
            view.onFeedEditSuccess()
            EditFeedRepository().apply {
                addCloseable(this)
                add(editModel)
            }
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling has no upload-specific path; it runs the presenter's general teardown in
        // onDestroy.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Only IMAGE and VIDEO are handled; any other type throws IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    override fun executeOgiRequest(text: String) {
        if (text.isNotEmpty() && text.endsWith(" ")) {
            // Text made only of spaces leaves no tokens after the trailing empties are dropped, so
            // the method returns.
            val lastUrl = text.split(" ".toRegex()).dropLastWhile(String::isEmpty).toTypedArray().lastOrNull() ?: return
            if (!isOgiUrlExists && isUrlValid(lastUrl)) {
                // Network failures are ignored, and the flag stays false, so a later space can
                // retry.
                feedRepository.getWebPage(lastUrl,
                                          coroutineContext, { body ->
                    try {
                        // If reading the body throws IOException, the flag is not set, so the next
                        // call tries again.
                        val htmlText = body.string()
                        val ogData = parseHtmlForOgTags(htmlText)
                        view.setupOgView(view.getOgView(), OpenGraph(ogData.title, ogData.description, ogData.image, ogData.url))
                        isOgiUrlExists = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                },
                                          { _, _ -> /*ignored*/
                })
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        this.isOgiUrlExists = exists
    }

    /**
     * A string counts as valid when java.net.URL accepts it and it converts to a URI. For example,
     * "hello" has no protocol, so it fails with MalformedURLException.
     */
    private fun isUrlValid(url: String): Boolean {
        try {
            URL(url).toURI()
        } catch (e: MalformedURLException) {
            return false
        } catch (e: URISyntaxException) {
            return false
        }

        return true
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        // Only the first returned file reaches the view; an empty list produces no callback.
        fileRepository.uploadImage(imageFile, coroutineContext, { files ->
            files.firstOrNull()?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { files ->
            files.firstOrNull()?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)
    }

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }
}
