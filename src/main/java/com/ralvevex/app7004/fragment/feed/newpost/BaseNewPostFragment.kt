/*
 * Drives a screen for writing a new feed post or editing an existing one: comment text, image and
 * video attachments, and an optional Open Graph preview, all submitted through a presenter.
 * Whether the screen creates or edits is decided once in initViewsFromArgs, by whether the
 * arguments hold a feed model, and a FeedOperationBehavior then collects that request's data. On
 * send, each local attachment is uploaded in turn, with onUploadSuccess re-entering
 * uploadAttachments until none is left. After that every attachment is turned into a
 * ServerAttachment and the request goes out. The attachments list is shared with the recycler
 * adapter and saved across recreation, so onCreateView must fill it before onViewCreated builds
 * the adapter.
 */
package com.ralvevex.app7004.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.ImageCropActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.base.fragment.BasePresenter
import com.ralvevex.app7004.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app7004.model.OpenGraph
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.NewFeedModel
import com.ralvevex.app7004.model.file.FeedAttachment
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app7004.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app7004.model.serverattachment.ServerAttachment
import com.ralvevex.app7004.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7004.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7004.util.AdjustKeyboardUtil
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.showKeyboard
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.picker.PickerOpenerHelper
import com.ralvevex.app7004.util.picker.ResourceUriListener
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.toast.showToast
import com.ralvevex.app7004.util.toast.ToastType
import com.ralvevex.app7004.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    companion object {
        val TAG = BaseNewPostFragment::class.java.simpleName

        @JvmStatic
        protected var EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * Request code for ImageCropActivity; onActivityResult handles it here only with
         * RESULT_OK, and any other result goes to the picker helper.
         */
        private const val REQUEST_IMAGE_CROP = 10
        /**
         * Checked before a picker opens: with 4 attachments already listed, an info toast is shown
         * and no picker starts.
         */
        private const val ATTACHMENT_LIMIT = 4
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"

        /**
         * Each listener is bound to one attachment type, so every Uri it receives becomes a local
         * attachment of that type and is appended to the list.
         */
        private fun createUriListener(fragment: BaseNewPostFragment, attachmentType: ServerAttachmentType): ResourceUriListener = object : ResourceUriListener {
            override fun onUriReceived(uri: Uri) {
                Timber.tag(TAG).v("attachmentType $attachmentType received $uri")
                fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
            }
        }
    }

    /**
     * Assigned in initViewsFromArgs; onResume and makeRequest read it, so both rely on
     * onViewCreated having run first.
     */
    private lateinit var operationBehavior: FeedOperationBehavior
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, not in onAttach, because the presenter is built with this view and
     * the menu controller.
     */
    internal lateinit var presenter: NewPostContract.Presenter

    val toolbar: Toolbar by view(R.id.toolbar)
    val contentRoot: ConstraintLayout by view(R.id.contentRoot)
    val userImage: CircleImageView by view(R.id.userImage)
    private val commentView: EditText by view(R.id.commentText)
    val sendImage: ImageView by view(R.id.sendImage)
    val attachmentsRecycler: RecyclerView by view(R.id.attachmentsRecycler)
    private val ogTagViewContainer: FrameLayout by view(R.id.ogContainer)

    /**
     * Adapter over the same attachments list; every change to that list here is followed by
     * notifyDataSetChanged.
     */
    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>
    /**
     * Attachments of the post being edited; stays null for a new post, and deleting an attachment
     * also removes its entry here.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * The local attachment the presenter is uploading; onUploadSuccess and onUploadError update
     * it, and it is not cleared afterwards.
     */
    private var uploadingAttachment: AttachmentModel? = null
    /**
     * True when onCreateView got saved state, which stops initViewsFromArgs from replacing the
     * restored list with the post's own attachments.
     */
    private var attachmentsRestored = false
    /**
     * Mixed local and server attachments; their order is the order sent to the server.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>

    /**
     * Lazy because it needs both the activity and the view, which exist only once the view is
     * created; it is first used in onStart.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy { AdjustKeyboardUtil(activity!!, view!!) }

    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)

    /**
     * Built at construction; its state is written in onSaveInstanceState and read back in
     * onActivityCreated, so it carries over when the fragment is recreated.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    internal abstract val layoutRes: Int

    internal abstract fun setToolbarTitle(title: String)

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Timber.tag(TAG).v("onAttach")

        // The host activity must implement MenuController; if it does not, this cast throws
        // ClassCastException.
        menuController = activity as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")
        // Must run before initRecycler, which hands this list to the adapter.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: ArrayList()
        attachmentsRestored = savedInstanceState != null
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        presenter = NewPostPresenter(this@BaseNewPostFragment, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        val args = arguments
        val editableFeedModel: FeedModel? = args?.getParcelable(EDITING_FEED_EXTRA)

        // No feed model in the arguments means a new post: focus goes to the comment box and the
        // keyboard opens.
        if (editableFeedModel == null) {
            operationBehavior = NewPostOperation()

            commentView.requestFocus()

            commentView.showKeyboard()
        } else {
            operationBehavior = EditPostOperation(editableFeedModel.id)

            commentView.setText(editableFeedModel.description)

            // A mutable copy, so deletions do not touch the model's own list.
            serverAttachments = editableFeedModel.attachments?.toMutableList()
            serverAttachments?.let {
                if (it.isNotEmpty() && !attachmentsRestored) {
                    // When editing, a non-empty attachment list on the post replaces whatever the
                    // list held, unless the list was restored after a recreation.
                    attachments.clear()

                    attachments.addAll(it.map { FeedAttachment.newServerAttachmentInstance(it) })
                }
            }

            // The send icon colour is only set when the existing description is non-empty; an
            // empty one leaves the default.
            editableFeedModel.description?.let {
                if (it.isNotEmpty()) {
                    initSendImageColor(it)
                }
            }

            // An existing preview is shown and the presenter is told one is present.
            editableFeedModel.openGraph?.let {
                setupOgView(getOgView(), it)
                presenter.setOgiExists(true)
            }
        }
    }

    /**
     * No-op by default; called when an edited post loads and after every text change.
     */
    protected open fun initSendImageColor(desc: String) {
        //override in subclass
    }

    private fun initUserImage() {
        val account = menuController.accountManager.restoreAccount()

        account?.let {
            // An account with a non-empty image name downloads that image; a null or empty name,
            // or no account at all, shows the placeholder.
            if (it.imageName != null && it.imageName!!.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(userImage, account.imageName!!, R.drawable.image_placeholder)
            } else {
                userImage.setImageResource(R.drawable.placeholder_user_image)
            }
        } ?: run {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        // All four option buttons share one handler, which dispatches on the view id.
        arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach{
            it.setOnClickListener (::onAttachOptionClicked)
        }

        // This fragment is the text watcher, so afterTextChanged runs after each edit.
        commentView.addTextChangedListener(this)

        sendImage.setOnClickListener{
            // The text is trimmed, so whitespace alone counts as empty and only shows the info
            // toast.
            val comment = commentView.text.toString().trim()
            if (comment.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(comment, menuController, fragmentManager!!, this)
            }
            else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // The limit counts local and server attachments together.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val errorText = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, errorText, ToastType.INFO)
            return
        }
        when (view.id) {
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
        }
    }

    override fun onStart() {
        super.onStart()

        // Enabled and disabled in step with onStart and onStop.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()

        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))

        attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    /**
     * Appends without checking the limit; the check happens only before a picker opens.
     */
    private fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The picker helper is restored only on recreation; on first creation it keeps its initial
        // state.
        if (savedInstanceState != null) {
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        // Set in onResume, after onViewCreated has chosen the operation that supplies the title.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        activity?.let { it.hideKeyboard() }
    }

    override fun getPresenter(): BasePresenter {
        return presenter as BasePresenter
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.tag(TAG).v("onActivityResult")

        // A successful crop must carry data, or the non-null assertion throws.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Removes the attachment whose local file matches the crop's original image, through the
     * delete handler so a running upload is cancelled, then appends the cropped image as a new
     * attachment. Example: cropping A in [A, B, C] gives [B, C, A'].
     */
    private fun getImageCropResult(data: Intent) {
        val result = ImageCropActivity.getResult(data)
        val croppedUri = Uri.parse(result.croppedImage)
        val originalUri = Uri.parse(result.originalImage)

        // takeFirst emits at most one match; with no match nothing is removed, but the cropped
        // image is still added.
        Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { attachment -> attachment.localAttachment?.fileUri == originalUri }
                .subscribe{it -> onAttachmentDeleteClicked(it) }

        addAttachment(croppedUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Text is stored and editing is locked before any upload, so the text cannot change while
     * attachments are uploading.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()

        // A list holding only server attachments still goes through uploadAttachments, which finds
        // nothing to upload and sends at once.
        if (attachments.isNotEmpty())
            uploadAttachments()
        else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Uploads one attachment per call, and onUploadSuccess calls this again. Example: with local
     * L1 and L2, the first call uploads L1, the next uploads L2, and the third finds none and
     * sends the request.
     */
    private fun uploadAttachments() {
        val model = nextAttachmentToUpload()
        if (model != null) {
            uploadingAttachment = model

            // The adapter is refreshed only when the flag actually changes.
            if (!model.isUploading) {
                model.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }

            presenter.upload(model)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Keeps the list order in the request.
     */
    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> =
            ArrayList(attachments.map { createAttachmentForServer(it) })

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        val newLocalAttachment = attachment.localAttachment
        // Server attachments pass through unchanged; every other entry must be local, or the
        // assertion throws.
        return if (newLocalAttachment != null) fromLocalAttachment(newLocalAttachment) else attachment.serverAttachment!!
    }

    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val serverAttachment = ServerAttachment()
        // Without an uploaded file the result keeps ServerAttachment's defaults, type included.
        localAttachment.uploadedFile?.let {
            serverAttachment.fileName = it.fileName
            serverAttachment.thumbnail = it.thumbnail
            serverAttachment.displayName = it.displayName
            serverAttachment.type = localAttachment.type
        }
        return serverAttachment
    }

    // First local attachment whose file has not been uploaded yet
    private fun nextAttachmentToUpload(): AttachmentModel? =
            attachments.firstOrNull { it.localAttachment != null && !it.localAttachment!!.isUploadedFileExists() }?.localAttachment

    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    /**
     * Locks the comment box and send button while a request or upload runs; enableCommentEdit
     * reverses every one of these settings.
     */
    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.tag(TAG).v("onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        // Success closes the screen; only a new post also tries to show the rate dialog.
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.tag(TAG).v("onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Re-enabling lets the user send again; attachments already uploaded keep their file, so a
        // retry uploads only the rest.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.tag(TAG).v("onUploadSuccess")
        // This is the same object held in the list, so setting its uploaded file here marks it as
        // done for nextAttachmentToUpload.
        uploadingAttachment?.apply {
            this.uploadedFile = uploadedFile
            this.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        // Continues the chain with the next attachment, or sends the request once none is left.
        uploadAttachments()
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        // Clears the flag so the attachment shows as idle and can be retried.
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment

        // Deleting the attachment being uploaded cancels the upload and unlocks editing, which
        // stops the upload chain.
        if (localAttachment != null && localAttachment.isUploading) {
            enableCommentEdit()
            presenter.cancelUpload()
        }

        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The crop result comes back through onActivityResult with REQUEST_IMAGE_CROP.
     */
    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        val imageUri = attachment.fileUri
        ImageCropActivity.startForResult(this, imageUri, REQUEST_IMAGE_CROP)
    }

    /**
     * Stores the preview in the request and shows it; dismissing it clears the data, removes the
     * view and tells the presenter there is no preview.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    /**
     * Every edit updates the send icon and hands the full text to the presenter's Open Graph
     * request.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Holds the data for one kind of request; makeRequest must be called after setText and
     * setAttachments so the model is complete.
     */
    interface FeedOperationBehavior {
        fun setAttachments(attachments: List<ServerAttachment>)
        fun setText(text: String)
        fun setOpenGraphData(openGraph: OpenGraph?)
        fun screenTitleId(): Int
        fun makeRequest(presenter: NewPostContract.Presenter)
    }

    /**
     * Creates a post through presenter.postFeed and gives the NEW_POST title.
     */
    private class NewPostOperation: FeedOperationBehavior {
        private val newFeedModel = NewFeedModel()

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        override fun screenTitleId() = R.string.NEW_POST
    }

    /**
     * The feed id is set once at construction, and the request goes through presenter.editFeed.
     */
    private class EditPostOperation(feedId: Int): FeedOperationBehavior {
        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        override fun screenTitleId() = R.string.EDIT_POST
    }
}
