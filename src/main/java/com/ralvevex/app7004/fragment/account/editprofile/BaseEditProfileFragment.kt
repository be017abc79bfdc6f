/*
 * Runs an editable profile screen. It loads the account through the presenter or from saved state,
 * fills the form, lets the user pick and crop a profile or cover photo, and saves the edited
 * account. Subclasses supply the layout, toolbar, gender buttons, cover display and request-state
 * hooks through the abstract methods. Saving runs in stages: up to two image uploads start first,
 * each callback stores the returned image name on the shared account, and the account is sent only
 * when no upload is still pending. Success and error follow-ups go through a pending runnable that
 * outlives a pause.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app7004.Configuration
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.ImageCropActivity
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.base.fragment.BaseFragment
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.model.account.AccountAddress
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.account.acountmodel.Gender
import com.ralvevex.app7004.model.account.acountmodel.userName
import com.ralvevex.app7004.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app7004.util.getPhotoCameraFileUri
import com.ralvevex.app7004.util.getCountryName
import com.ralvevex.app7004.util.PendingUIExecutor
import com.ralvevex.app7004.util.extension.toUri
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.isNetworkAvailable
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.trimmedText
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.isVisible
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.extension.view.destroy
import com.ralvevex.app7004.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7004.util.permission.PermissionHelper
import com.ralvevex.app7004.util.picker.getPickImageIntent
import com.ralvevex.app7004.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app7004.util.toast.showErrorToast
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.view.deliveryaddress.BaseAddressContainer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    /**
     * Working copy of the account. It is set by onAccountReceived, edited in place by
     * updateAccountObject and the image callbacks, and read by onSaveInstanceState, which copes
     * with it being unset.
     */
    protected lateinit var account: Account

    /**
     * Created in onViewCreated, so no presenter call can happen before the view exists.
     */
    internal lateinit var presenter: BaseEditProfileContract.Presenter

    /**
     * Taken from the host in onAttach. It supplies the brand color, image downloader, app config
     * storage and navigation used below.
     */
    protected lateinit var menuController: MenuController
    /**
     * Replaced on every attemptMakingPhoto, so permission results go to the listener of the latest
     * request.
     */
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Checked at the start of saveChanges. It is not assigned in this class, so a subclass must
     * set it before the save button can be used.
     */
    protected lateinit var userInfoValidator: BaseValidator

    /**
     * A non-null value means a new profile image is picked and not yet uploaded. It is set to the
     * camera file URI before the picker opens and cleared on cancel, on removal or after a
     * successful upload.
     */
    private var pendingProfilePhoto: Uri? = null
    protected var pendingCoverPhoto: Uri? = null
    /**
     * Records which target the current picker and crop round belongs to: true for the profile
     * photo, false for the cover.
     */
    private var isLastChangedProfilePhoto: Boolean = false

    protected var selectedGender = Gender.MALE

    /**
     * These three hold the values from the last received account and serve as the baseline that
     * checkFieldsForUpdate compares against after saving.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null

    /**
     * Runs the success and error follow-ups. The runnable is also kept in pendingRunnable, so
     * onPause can cancel it and onResume can run it again.
     */
    private val afterMorphingExecutor: PendingUIExecutor = PendingUIExecutor(1100)
    private var pendingRunnable: (() -> Unit)? = null
    /**
     * Both flags are reset to false at the start of each save and set to true by their upload
     * callback, so the second callback knows whether the first upload has finished.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false

    private val contentContainer: View by view(R.id.content_container)
    protected val toolbar: Toolbar by view(2131362968)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)
    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)
    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)
    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)
    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)
    private val photoHolderView: View by view(R.id.photo_holder)
    protected val saveAccountBtn: View by view(R.id.save_account)

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BaseEditProfileContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()

        presenter = BaseEditProfilePresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }

        with(removePhotoBtn) {
            // The remove listener is attached only if the network is available when the view is
            // created. Removing clears both the server image name and any picked photo, so the
            // next save sends the account without a profile image.
            if (context.isNetworkAvailable()) {
                setOnClickListener {
                    account.imageName = null
                    pendingProfilePhoto = null
                    showPhotoPlaceholder()
                }
            }
            background.colorizeDrawable(menuController.brandColor)
        }

        // The photo holder always targets the profile photo. Cover picks come from subclasses
        // calling attemptMakingPhoto(false).
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }
        saveAccountBtn.setOnClickListener { saveChanges() }

        // After recreation with a saved account, the account comes from the bundle and no new fetch is made.
        if (savedInstanceState != null && savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) return

        // The restored account goes through onAccountReceived, so the form and the baseline values
        // are rebuilt just as after a fetch.
        savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)?.let {
            account = it
            onAccountReceived(it)
        }

        // Only the URI is saved in the bundle. The preview is redrawn from the compressed file at
        // the configured pick path, and only if that file still exists.
        savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)?.let {
            pendingProfilePhoto = it

            val originalImagePath = Configuration.PICKED_USER_PIC_PATH
            if (!originalImagePath.isNullOrEmpty() && File(originalImagePath).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(originalImagePath))
                showProfilePhoto()
            }
        }

        savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)?.let {
            pendingCoverPhoto = it

            val originalImagePath = Configuration.PICKED_USER_COVER_PATH
            if (!originalImagePath.isNullOrEmpty() && File(originalImagePath).exists()) {
                setCoverPhoto(BitmapFactory.decodeFile(originalImagePath))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Reruns a success or error runnable that onPause cancelled. Each runnable sets
        // pendingRunnable to null when it finishes, so it runs only once.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Only the executor is cancelled. The runnable stays in pendingRunnable so that onResume
        // can start it again.
        pendingRunnable?.let { afterMorphingExecutor.cancel() }
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")

        account = serverAccount

        // The baseline is not updated by later edits, only by the next received account.
        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName

        initViews()
    }

    private fun initViews() {
        // Stops the refresh spinner and switches the flipper to the form at CONTENT_CHILD.
        with(refreshLayout) { isRefreshing = false }

        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.setVisible(true)

        // An empty image name is handled like null: the placeholder is shown and the remove button
        // is hidden.
        account.imageName?.takeIf { it.isNotEmpty() }?.let {
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, it, R.drawable.image_placeholder)
            showProfilePhoto()
        } ?: showPhotoPlaceholder()

        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)

        // A null or empty email hides the email layout. updateAccountObject then sends an empty
        // string for it.
        if (!account.email.isNullOrEmpty()) {
            emailEt.setText(account.email)
        } else {
            hideEmailLayout()
        }

        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)

        // With no address on the account, the address fields keep their current contents.
        account.accountAddress?.let { accountAddress ->
            with(addressContainer) {
                country = accountAddress.country.getCountryName()
                city = accountAddress.city
                address = accountAddress.address
                zipCode = accountAddress.zipCode
            }
        }
    }

    /**
     * Subclasses add their own display changes but must call super, so the remove button's
     * visibility stays in step with the photo.
     */
    @CallSuper
    protected open fun showProfilePhoto() {
        removePhotoBtn.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.setVisible(false)
    }

    /**
     * A fresh camera file URI is stored as pending before the chooser starts. This lets
     * onRequestImagePickerSuccess find a camera capture that returns no data URI.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val chooserIntent: Intent? = when {
            isProfilePhoto -> {
                pendingProfilePhoto = getPhotoCameraFileUri()
                getPickImageIntent(context!!, pendingProfilePhoto!!)
            }
            else -> {
                pendingCoverPhoto = getPhotoCameraFileUri()
                getPickImageIntent(context!!, pendingCoverPhoto!!)
            }
        }

        chooserIntent?.let { startActivityForResult(it, REQUEST_IMAGE_PICKER) }
    }

    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")

        // Asks for both storage write and camera permissions. The picker opens only from the
        // granted callback; a denial shows a toast instead.
        permissionHelper = PermissionHelper(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    openImagePicker(isProfilePhoto)
                }
            },
            PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        )

        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")

        // Forwards the result to the helper built by the attemptMakingPhoto call that made the
        // request.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // account is lateinit. If the fetch has not returned yet, the account is left out of the
        // bundle, and on recreation onViewCreated fetches it again.
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (ex: UninitializedPropertyAccessException) {
            // do nothing
        }

        // Null URIs are stored as well. restoreState skips them because getParcelable returns null
        // for them.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
    }

    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        // A hidden email field yields an empty string rather than the field's text.
        account.email = if (emailEt.isVisible) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender
        // Replaces the previous address object with a new one built from the container's four
        // fields.
        account.accountAddress = AccountAddress().apply {
            country = addressContainer.country
            city = addressContainer.city
            address = addressContainer.address
            zipCode = addressContainer.zipCode
        }
        updateAccountSettings()
    }

    /**
     * Keeps the current currency only if its id is among the app's available currencies; otherwise
     * the first available one is used. For example, with available ids [3, 7] and currencyId 5
     * there is no match, so currencyId becomes 3. A null currencyId also counts as no match.
     */
    private fun updateAccountSettings() {
        val settingsClone = account.accountSettings
        val availableCurrencies = menuController.appConfigStorage.availableCurrencies
        val hasValidCurrency = availableCurrencies.any { settingsClone?.currencyId != null && it.id == settingsClone.currencyId }

        if (!hasValidCurrency) {
            settingsClone?.currencyId = availableCurrencies[0].id
            account.accountSettings = settingsClone
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    /**
     * A pending URI means an image must be uploaded before the account is saved.
     */
    private fun shouldChangeProfileImage() = (pendingProfilePhoto != null)

    private fun shouldChangeCoverImage() = (pendingCoverPhoto != null)

    @CallSuper
    protected open fun saveChanges() {
        Timber.d("saveChanges")

        // When the form is valid, both uploads start together and finish independently. When
        // neither photo changed, the account is saved at once.
        if (userInfoValidator.isValid()) {
            startRequestAction()
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false

            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                val originalImagePath = Configuration.PICKED_USER_PIC_PATH
                // The upload reads the compressed file at the configured pick path, not the
                // pending camera URI.
                val originalImage = originalImagePath.toUri()
                presenter.requestChangeImage(true, originalImage)
            }

            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                val originalImagePath = Configuration.PICKED_USER_COVER_PATH
                val originalImage = originalImagePath.toUri()
                presenter.requestChangeImage(false, originalImage)
            }

            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Example with both photos pending: if the profile upload finishes first, the cover is still
     * pending and not yet saved, so nothing is sent. The cover callback then finds no pending
     * profile photo and saves the account. With only a profile photo, the account is saved here at
     * once.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")

        val originalImagePath = Configuration.PICKED_USER_PIC_PATH
        // The local compressed file is deleted after upload, so restoreState can no longer redraw
        // it later.
        val originalImage = File(originalImagePath)
        if (originalImage.exists()) {
            originalImage.delete()
        }

        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName

        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else {
            if (!shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Mirrors onProfileImageChanged for the cover: whichever upload callback runs last is the one
     * that triggers requestSaveAccount.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")

        val originalImagePath = Configuration.PICKED_USER_COVER_PATH
        val originalImage = File(originalImagePath)
        if (originalImage.exists()) {
            originalImage.delete()
        }

        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName

        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else {
            if (!shouldChangeProfileImage()) {
                requestSaveAccount()
            }
        }
    }

    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")

        account?.let { checkFieldsForUpdate(it) }

        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)

        successRequestAction()
    }

    /**
     * Example: a baseline userName of "Ann Lee" and new names "Ann Grey" give newName "Ann Grey".
     * An image name counts only when the new value is non-null and differs, so a removed photo
     * (null) is not reported. Nothing is recorded when all three values are null.
     */
    private fun checkFieldsForUpdate(account: Account) {
        val newName = "${account.firstName} ${account.lastName}".takeIf { it != userName }
        val newAvatar = if (photoUrl != account.imageName) account.imageName else null
        val newCover = if (coverPhotoUrl != account.coverImageName) account.coverImageName else null

        if (newName != null || newAvatar != null || newCover != null) {
            val editedOwnerModel = REditOwnerModel(account.id, newName, newAvatar, newCover)
            presenter.addEditedOwnerModel(editedOwnerModel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker and crop request codes are handled; any other code is ignored.
        val isResultOk = (resultCode == Activity.RESULT_OK)
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")

        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else {
            // A cancelled pick or crop clears the pending URI for the last target.
            if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
                onRequestImagePickerFailed()
            }
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        // No data URI together with a pending URI means a camera capture. The image is then read
        // from the camera file of the target named by isLastChangedProfilePhoto. Otherwise the URI
        // returned by the picker is cropped.
        val imageToCrop: Uri? =
                if ((pendingProfilePhoto != null || pendingCoverPhoto != null) && data?.data == null) {
                    when (isLastChangedProfilePhoto) {
                        true -> pendingProfilePhoto!!.path!!.toUri()
                        else -> pendingCoverPhoto!!.path!!.toUri()
                    }
                } else {
                    data!!.data
                }

        ImageCropActivity.startForResult(this, imageToCrop!!, REQUEST_IMAGE_CROP)
    }

    /**
     * Only the current round's target is cleared, so a photo already picked for the other target
     * stays pending.
     */
    private fun onRequestImagePickerFailed() {
        when (isLastChangedProfilePhoto) {
            true -> pendingProfilePhoto = null
            else -> pendingCoverPhoto = null
        }
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        val croppedImage = ImageCropActivity.getResult(data!!).croppedImage
        when (isLastChangedProfilePhoto) {
            true -> {
                // The profile image is compressed with USER_LOGO_SIZE, while the cover passes
                // null. The preview changes only if the compressed file exists.
                val profileImagePath = getCompressedImageFromResultEditProfile(context!!, croppedImage, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
                if (!profileImagePath.isNullOrEmpty() && File(profileImagePath).exists()) {
                    photoIv.setImageBitmap(BitmapFactory.decodeFile(profileImagePath))
                    showProfilePhoto()
                }
            }
            else -> {
                val profileImagePath = getCompressedImageFromResultEditProfile(context!!, croppedImage, Configuration.PICKED_USER_COVER_PATH, null)
                if (!profileImagePath.isNullOrEmpty() && File(profileImagePath).exists()) {
                    setCoverPhoto(BitmapFactory.decodeFile(profileImagePath))
                }
            }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")

        // The view switches back to the form at once. The spinner stop, the error toast and the
        // subclass error hook wait in the pending runnable, as on the success path.
        viewFlipper.displayedChild = CONTENT_CHILD

        pendingRunnable = {
            errorRequestAction()

            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)

            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    abstract fun setToolbarTitle(title: String)

    abstract fun initToolbar()

    abstract fun setGender(gender: Gender)

    abstract fun setCoverPhoto(bitmap: Bitmap)

    abstract fun hideEmailLayout()

    /**
     * startRequestAction is called when a valid save begins, successRequestAction after the
     * success runnable is queued, and errorRequestAction inside the error runnable.
     */
    abstract fun startRequestAction()

    abstract fun errorRequestAction()

    abstract fun successRequestAction()

    @LayoutRes
    abstract fun getLayoutRes(): Int

    companion object {

        val TAG: String = BaseEditProfileFragment::class.java.simpleName

        /**
         * The request codes tell picker results from crop results in onActivityResult.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Index of the form inside the view flipper.
         */
        protected const val CONTENT_CHILD = 1

        /**
         * Bundle keys shared by onSaveInstanceState and restoreState.
         */
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"

        /**
         * Passed only when compressing the profile photo; the cover is compressed with no size.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
    }
}
