/*
 * Edit-profile screen variant that adds a collapsing app bar with a shrinking profile photo, a
 * removable cover image, three birthday spinners and an optional password change on top of the
 * base edit-profile fragment. onViewCreated builds two validators: one for the profile fields and
 * one for the password fields, which is only consulted while the change-password checkbox is
 * ticked. Saving runs in two stages: saveChanges validates, the base class saves the account, then
 * onAccountSaved sends the password request if the box is still ticked, and onPasswordChanged
 * finishes the flow. Birthday spinners reserve position 0 for a "nothing selected" row, so every
 * presenter index is shifted by one in both directions.
 */
package com.ralvevex.app7004.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app7004.R
import com.ralvevex.app7004.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app7004.model.account.acountmodel.Account
import com.ralvevex.app7004.model.account.acountmodel.Gender
import com.ralvevex.app7004.model.account.acountmodel.birthdayDate
import com.ralvevex.app7004.model.account.acountmodel.setBirthday
import com.ralvevex.app7004.util.initCollapsingToolbar
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.hideKeyboard
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.extension.android.showSuccessToast
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.util.stylefactory.roundCheckbox
import com.ralvevex.app7004.util.validation.AddressContainerValidator
import com.ralvevex.app7004.util.validation.BaseValidator
import com.ralvevex.app7004.util.validation.CellPhoneValidator
import com.ralvevex.app7004.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7004.util.validation.EmptyEditTextValidator
import com.ralvevex.app7004.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app7004.util.validation.PasswordValidator
import com.ralvevex.app7004.util.validation.ValidationHelper
import com.ralvevex.app7004.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout
import org.joda.time.DateTime
import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Built in onViewCreated and read by saveChanges and onAccountSaved, so those must not run
     * before the view exists.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator
    /**
     * Tracks whether the photo is currently scaled down, so the offset listener animates only on a
     * state change instead of on every scroll tick; onStart resets it.
     */
    private var isPhotoHidden = false
    /**
     * Same view as the base saveAccountBtn; the cast in onViewCreated throws if the layout puts a
     * different button type there.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)
    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)
    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)
    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)
    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val changePasswordContainer: View by view(R.id.change_password_container)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_blueberry
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Profile validator covers both names, all three birthday spinners, the phone and the
        // address container; the email field is not part of it.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        // Each password field must pass PasswordValidator on its own, and the confirmation must
        // also match the new password.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(confirmNewPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Removing the cover clears both the server cover name and any captured-but-unsaved cover,
        // so neither is kept on the next save.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }
        captureCoverIv.setOnClickListener {
            attemptMakingPhoto(false)
        }

        // Checkbox and button drawables are tinted with the brand colour from the menu controller.
        changePasswordChk.setButtonDrawable(roundCheckbox(changePasswordChk.context, menuController.brandColor))
        changePasswordChk.setOnCheckedChangeListener { _, isChecked ->
            toggleChangePasswordInputs(isChecked)
        }
        photoBtn.background.colorizeDrawable(menuController.brandColor)
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        // Indeterminate mode keeps the button spinning from startRequestAction until
        // successRequestAction or errorRequestAction.
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)
        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        isPhotoHidden = false
    }

    /**
     * Hiding the container does not clear the typed passwords; they are only validated and sent
     * while the box is checked.
     */
    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        activity?.hideKeyboard()
        changePasswordContainer setVisible isVisible
    }

    private fun initPasswordsFields() {
        // Without a context the font is null, so the fields fall back to their default typeface.
        val font = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = font
        newPasswordEt.typeface = font
        confirmNewPasswordEt.typeface = font
        currentPasswordTi.typeface = font
        newPasswordTi.typeface = font
        confirmNewPasswordTi.typeface = font
    }

    /**
     * Only the current and new passwords are sent; the confirmation field is used solely by the
     * validator.
     */
    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    // Shrinks the profile photo once the app bar collapses past the offset and restores it on expand
    private fun initAppBarListener() {
        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses;
        // pull-to-refresh is allowed only at 0. At -150 (below -100) the photo scales to zero, and
        // back at -50 it scales up again.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }})
    }

    /**
     * Each list is wrapped so the spinner shows the given hint string at position 0 before the
     * real values.
     */
    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment has no context, leaving that spinner without an adapter.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int) : NothingSelectedSpinnerAdapter? {
        val context = context ?: return null
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, context, getString(nothingItemStringId))
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        val coverImageName = serverAccount.coverImageName
        if (!coverImageName.isNullOrEmpty()) {
            // The non-null assertion follows the isNullOrEmpty check; the capture/cancel buttons
            // switch to the cover state immediately, without waiting for the download.
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName!!, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }
        // Account data and spinner lists may arrive in either order: this branch handles
        // lists-first, and onListsFilledSuccess handles account-first.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    private fun selectSpinnerItems(account: Account) {
        account.birthdayDate()?.let {
            // The +1 skips the hint row, e.g. presenter position 0 for the first month selects
            // spinner row 1.
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // Uses the fragment's current account, which the base class is expected to have filled
        // from an earlier onAccountReceived.
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi setVisible false
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv setVisible true
        coverCancelIv setVisible false
    }

    private fun showCoverPhoto() {
        captureCoverIv setVisible false
        coverCancelIv setVisible true
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // The birthday is written only when all three spinners are past the hint row; otherwise
        // the existing birthday stays untouched.
        if (monthSpn.selectedItemPosition != 0 && daySpn.selectedItemPosition != 0 && yearSpn.selectedItemPosition != 0) {
            // Starting from now means the time-of-day fields come from the current moment; only
            // year, month and day are replaced.
            var birthday = DateTime.now()
            val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
            val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
            var day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
            // Year and month are applied before the day so the month length checked below reflects
            // the chosen year, e.g. February in a leap year allows 29.
            birthday = birthday.withYear(year).withMonthOfYear(month)

            // Joda's withDayOfMonth rejects a day past the month's end, so a selected 31 in a
            // 30-day month is clamped to 30.
            if (day > birthday.dayOfMonth().maximumValue) {
                day = birthday.dayOfMonth().maximumValue
            }
            birthday = birthday.withDayOfMonth(day)
            account.setBirthday(birthday)
        }
    }

    /**
     * The chosen button is fully opaque and the other half-transparent; any other Gender value
     * only updates selectedGender.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when(gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1.0f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1.0f
            }
            else -> {
            }
        }
    }

    /**
     * Read twice per save, once before and once after the account request, so unticking in between
     * skips the password step.
     */
    private fun shouldChangePassword() = changePasswordChk.isChecked

    /**
     * The camera button over the photo is visible only while the placeholder is shown.
     */
    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn setVisible false
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn setVisible true
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    /**
     * Shows a newly captured cover bitmap and switches the cancel/capture buttons to the cover
     * state.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // Password validation blocks saving only when the profile fields are valid and the box is
        // ticked; in every other case control goes straight to the base save.
        if (userInfoValidator.isValid() && shouldChangePassword()) {
            if (!changePasswordValidationHelper.isValid()) {
                return
            }
        }
        super.saveChanges()
    }

    /**
     * Unchecking the box also hides the password container and the keyboard through the checkbox
     * listener.
     */
    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)

        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false

        // Passes null because this path has no fresh account object, only the password result.
        onSaveAccountSuccess(null)
    }

    /**
     * The account is saved first and the password change is requested afterwards; if the passwords
     * no longer validate, the save is reported as successful without changing them.
     */
    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        if (shouldChangePassword()) {
            if (changePasswordValidationHelper.isValid()) {
                requestChangePassword()
                return
            }
        }
        onSaveAccountSuccess(account)
    }

    companion object {
        /**
         * Offset in pixels below which the profile photo is hidden; AppBarLayout reports
         * collapsing offsets as negative values.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100
        fun newInstance() = BlueberryEditProfileFragment()
    }
}
