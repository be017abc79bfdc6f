/*
 * Declares both sides of the new-post screen's presenter/view pair. The presenter posts or edits a
 * feed, uploads or cancels attachments, and fetches Open Graph data for text. The view receives
 * the success and error results of those requests and builds the preview view the Open Graph
 * result is shown in.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.NewFeedModel
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7004.view.feed.BaseNewPostOgView

interface NewPostContract {

    /**
     * Presenter is an abstract class extending BasePresenter rather than an interface, so
     * implementations inherit its base behavior.
     */
    abstract class Presenter : BasePresenter() {

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun upload(attachment: AttachmentModel)

        abstract fun setOgiExists(exists: Boolean)

        abstract fun executeOgiRequest(text: String)

        abstract fun cancelUpload()

    }

    /**
     * A view must also act as a text watcher, attachment delete and crop listener, and request
     * callback, so one implementing class handles all these events.
     */
    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)

        fun getOgView(): BaseNewPostOgView

        /**
         * Both errorId and errorMsg are nullable, so implementations must cope with either one
         * missing.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onFeedRequestError(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()
    }

}
